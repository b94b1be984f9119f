/*
 * Thin wrappers over android.util.Log; the calls without a tag use one fixed tag.
 */
package com.milk.utils;

public class Log {
    private static final String TAG = "movieheaven";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    /**
     * A call with exactly two strings picks the tag overload below, not this format overload.
     */
    public static void d(String format, Object... args) {
        android.util.Log.d(TAG, String.format(format, args));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
