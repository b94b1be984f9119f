/*
 * Declares a tracker contract: enabled check, size-based expiry, tracking a key and file, errors
 * and state.
 */
package com.jalnotra.support;

public abstract interface Tracker {

    public abstract boolean isEnabled();

    public abstract boolean isExpired(long expectSize);

    public abstract int track(String key, String fileName, long expectSize);

    public abstract void trackError(int index, String url);

    public abstract void setState(int state);

}
