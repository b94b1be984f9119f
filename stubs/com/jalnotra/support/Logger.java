// Stand-in for the AdView SDK's logger and report sender (not served): there is no report server here, so nothing is sent.
package com.jalnotra.support;

import android.util.Log;

public class Logger {

    public static void logInfo(String message) {
        Log.i("AdView", message);
    }

    public static String sendGetRequest(String url, String content) {
        return null;
    }

    public static String sendPostRequest(String url, String content) {
        return null;
    }

    public static String sendSecureRequest(String url, String content) {
        return null;
    }
}
