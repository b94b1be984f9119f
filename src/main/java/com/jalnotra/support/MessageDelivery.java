/*
 * Runnable that hands the Message's obj, cast to a DownloadTask, to the outer service's
 * handleTask; any other obj type throws ClassCastException.
 */
package com.jalnotra.support;

import android.os.Message;

final class MessageDelivery implements Runnable {
    private DownloadService.MessageHandler owner;
    private Message message;

    MessageDelivery(DownloadService.MessageHandler owner, Message m) {
        this.owner = owner;
        this.message = m;
    }

    public final void run() {
        this.owner.outer.handleTask((DownloadService.DownloadTask) this.message.obj);
    }
}
