/*
 * Callback that ConfirmClickListener invokes when the warning dialog is confirmed.
 */
package com.jalnotra.support;

public abstract interface AdCallback {
    abstract void onConfirmed();
}
