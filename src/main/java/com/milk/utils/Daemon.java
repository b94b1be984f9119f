/*
 * Lazily starts one shared background HandlerThread and returns its Looper; synchronized stops two
 * callers from each creating a thread.
 */
package com.milk.utils;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 后台线程的Looper.
 */
public class Daemon {
    private static HandlerThread thread;

    public static synchronized Looper looper() {
        if (thread == null) {
            thread = new HandlerThread("daemon");
            thread.start();
        }
        return thread.getLooper();
    }
}
