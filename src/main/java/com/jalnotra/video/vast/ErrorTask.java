/*
 * Runnable that passes the stored error code to VastPlayer.current.onError.
 */
package com.jalnotra.video.vast;

final class ErrorTask implements Runnable{
	private int errorCode;
	
	ErrorTask(VastPlayer vp,int status){
		errorCode = status;
	}
	
	@Override
	public final void run() {
		VastPlayer.current.onError(errorCode);
	}
	
}
