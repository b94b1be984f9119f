package com.jalnotra.support;

import java.util.TimerTask;

final class ReportRetryTask extends TimerTask {
    private ReportSender sender;

    ReportRetryTask(ReportSender sender) {
        this.sender = sender;
    }

    public final void run() {
        new ReportSender(this.sender.content, this.sender.url, this.sender.method, this.sender.retryCount + 1, (byte) 0).run();
    }
}
