// Stand-in for Umeng social sign-in (not served): QQ sign-in answers with the profile set in the umeng.qq.* system properties; without umeng.qq.uid it fails.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Umeng's class, which hands sign-in to the platform's own app and gets the answer back
 * through onActivityResult, this stub posts its answer itself on the main thread and ignores
 * onActivityResult.
 */
public class UMShareAPI {

    private static final UMShareAPI instance = new UMShareAPI();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ && System.getProperty("umeng.qq.uid") != null;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final boolean signedIn = isAuthorize(null, platform);
        final Map<String, String> data = new HashMap<>();
        data.put("openid", System.getProperty("umeng.qq.uid"));
        data.put("screen_name", System.getProperty("umeng.qq.name"));
        data.put("profile_image_url", System.getProperty("umeng.qq.iconurl"));
        data.put("gender", System.getProperty("umeng.qq.gender"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    listener.onComplete(platform, action, data);
                } else {
                    listener.onError(platform, action, new Throwable("QQ sign-in is not set up (umeng.qq.uid)"));
                }
            }
        });
    }
}
