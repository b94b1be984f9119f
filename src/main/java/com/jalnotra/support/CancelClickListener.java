/*
 * Negative-button listener for the Wi-Fi warning dialog; it keeps the dialog to reach its
 * callback, and a click changes no state.
 */
package com.jalnotra.support;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    private WifiWarningDialog owner;

    CancelClickListener(WifiWarningDialog owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if (this.owner.callback != null) {
        }
    }
}
