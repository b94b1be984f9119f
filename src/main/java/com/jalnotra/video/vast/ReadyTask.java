/*
 * Runnable that calls onReady on whatever VastPlayer.current is at run time.
 */
package com.jalnotra.video.vast;

final class ReadyTask implements Runnable{
		
	ReadyTask(VastPlayer vp){
		
	}
	
	@Override
	public final void run() {
		VastPlayer.current.onReady();
	}	
}
