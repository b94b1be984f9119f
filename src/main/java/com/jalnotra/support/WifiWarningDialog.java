/*
 * Runnable that shows an alert saying the device is off Wi-Fi and continuing the download will use
 * mobile data, with Continue and Cancel buttons. run needs a thread with a Looper, normally the UI
 * thread.
 */
package com.jalnotra.support;

import android.app.AlertDialog;
import android.content.Context;

final class WifiWarningDialog implements Runnable {
    private Context context;
    final AdCallback callback;

    WifiWarningDialog(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void run() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.context);
        localBuilder.setTitle("流量提醒");
        localBuilder.setMessage("当前处在非WIFI环境下，继续下载将会消耗流量");
        localBuilder.setPositiveButton("继续", new ConfirmClickListener(this));
        localBuilder.setNegativeButton("取消", new CancelClickListener(this));
        // Back press and outside taps cannot close it; only a button can.
        localBuilder.setCancelable(false);
        localBuilder.show();
    }
}
