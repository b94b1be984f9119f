/*
 * Timer task that cancels its one-shot timer, then reruns the report on the timer thread with the
 * same content, URL, method and secure flag and a retry count one higher.
 */
package com.jalnotra.support;

import java.util.Timer;
import java.util.TimerTask;

final class ReportRetryTask extends TimerTask {
    private ReportSender sender;
    private Timer timer;

    ReportRetryTask(ReportSender sender, Timer timer) {
        this.sender = sender;
        this.timer = timer;
    }

    public final void run() {
        this.timer.cancel();
        ReportSender retry = new ReportSender(this.sender.content, this.sender.url, this.sender.method, this.sender.retryCount + 1, (byte) 0);
        retry.secure = this.sender.secure;
        retry.run();
    }
}
