/*
 * Positive-button listener for the Wi-Fi warning dialog; a click calls the dialog's callback
 * onConfirmed, and does nothing when the callback is null.
 */
package com.jalnotra.support;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private WifiWarningDialog owner;

    ConfirmClickListener(WifiWarningDialog owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int id) {
        if (this.owner.callback != null) {
            this.owner.callback.onConfirmed();
        }
    }
}
