/*
 * Receives Umeng share callbacks and only logs them: result and cancel at debug level, errors at
 * error level with the throwable's message.
 */
package com.dianping.movieheaven.share;

import com.milk.utils.Log;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {
    private final static String TAG = ShareListener.class.getSimpleName();

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        Log.d(TAG, "share result");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Only the message is logged, not the stack trace.
        Log.e(TAG, "share onError, msg is " + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        Log.d(TAG, "share cancel");
    }
}
