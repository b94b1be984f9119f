/*
 * Sends one report to a URL, with up to two timed retries. run skips sending when the URL is empty
 * or the content is null; otherwise it uses Logger's secure, GET or POST request and treats a null
 * response as failure. A failure schedules a ReportRetryTask 30 seconds later, which builds a
 * fresh sender.
 */
package com.jalnotra.support;

import android.text.TextUtils;

import java.util.Timer;

public final class ReportSender implements Runnable {
    String method;
    boolean secure;
    int retryCount;
    String url;
    String content;

    private ReportSender(String contentParam, String urlParam, String methodParam, int count) {
        this.method = "GET";
        this.secure = false;
        this.retryCount = 0;
        this.url = urlParam;
        this.content = contentParam;
        this.method = methodParam;
        this.retryCount = count;
    }

    /**
     * The byte argument is not read; this overload lets ReportRetryTask reach the private
     * constructor that keeps the method.
     */
    ReportSender(String contentParam, String urlParam, String methodParam, int count, byte unused) {
        this(contentParam, urlParam, methodParam, count);
    }

    /**
     * Public entry point: the method stays GET and the retry count starts at 0.
     */
    public ReportSender(String contentParam, String urlParam, boolean secure) {
        this(contentParam, urlParam, secure, 0);
    }

    private ReportSender(String contentParam, String urlParam, boolean secure, int count) {
        this.method = "GET";
        this.secure = false;
        this.retryCount = 0;
        this.url = urlParam;
        this.content = contentParam;
        this.secure = secure;
        this.retryCount = 0;
    }

    public final void run() {
        try {
            String response = null;
            if (TextUtils.isEmpty(this.url)) {
                Logger.logInfo("warn:  url is Null ");
            } else if (this.content == null) {
                Logger.logInfo("ClientReport  content is Null ");
            } else {
                if (this.secure) {
                    response = Logger.sendSecureRequest(this.url, this.content);
                } else {
                    if (this.method.equals("GET")) {
                        response = Logger.sendGetRequest(this.url, this.content);
                    } else {
                        response = Logger.sendPostRequest(this.url, this.content);
                    }
                }
                // Example: sends run with retryCount 0, 1 and 2; after the third null response 2
                // is not below 2, so at most three sends happen. An exception ends the chain with
                // no retry.
                if ((response == null) && (this.retryCount < 2)) {
                    Timer timer = new Timer();
                    timer.schedule(new ReportRetryTask(this, timer), 30000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
