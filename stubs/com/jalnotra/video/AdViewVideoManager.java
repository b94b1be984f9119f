// Stand-in for the AdView video SDK (not served): there is no ad service here, so a load always reports onFailedReceivedVideo.
package com.jalnotra.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdViewVideoManager {

    private final AdViewVideoInterface callback;

    public AdViewVideoManager(Context context, String appId, String positionId, final AdViewVideoInterface callback, boolean test) {
        this.callback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailedReceivedVideo("no video ad");
            }
        });
    }

    public void setVideoOrientation(int orientation) {
    }

    public void playVideo(Context context) {
        callback.onPlayedError("no video ad");
    }
}
