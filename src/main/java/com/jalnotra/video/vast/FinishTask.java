/*
 * Runnable that calls onFinish on whatever VastPlayer.current is at run time.
 */
package com.jalnotra.video.vast;

final class FinishTask implements Runnable{
	FinishTask(VastPlayer vp){
		
	}
	
	@Override
	public final void run() {
		VastPlayer.current.onFinish();
	}	
}
