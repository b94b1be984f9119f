/*
 * Opens the Umeng share panel to promote the app, with WeChat, WeChat Moments, QQ and QZone as
 * targets. A single lazily created instance holds the target list and one ShareListener, which is
 * created on the first share and reused after that. Both doShare variants build an image, title,
 * text and link and then open the panel. They differ only in whether the link is fixed or given by
 * the caller.
 */
package com.dianping.movieheaven.share;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.movieheaven.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    /**
     * Target list passed to setDisplayList on every share.
     */
    private final SHARE_MEDIA[] displayList = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE
    };

    private ShareListener listener;

    private static ShareHelper instance;

    private ShareHelper() {

    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }

        return instance;
    }

    public void doShare(Activity act, String img, String content) {
        if (listener == null) {
            listener = new ShareListener();
        }
        UMImage image;
        // A null or empty img falls back to the launcher icon resource, so every share carries an
        // image.
        if (TextUtils.isEmpty(img))
            image = new UMImage(act, R.mipmap.ic_launcher);
        else
            image = new UMImage(act, img);
        new ShareAction(act).setDisplayList(displayList)
                .withTitle("最好用的电影在线播放APP")
                .withText(content)
                .withTargetUrl("http://share-site.example/app.html")
                .withMedia(image)
                .setListenerList(listener)
                .open();
    }

    public void doShare(Activity act, String img, String content,String url) {
        if (listener == null) {
            listener = new ShareListener();
        }
        UMImage image;
        if (TextUtils.isEmpty(img))
            image = new UMImage(act, R.mipmap.ic_launcher);
        else
            image = new UMImage(act, img);
        new ShareAction(act).setDisplayList(displayList)
                .withTitle("最好用的电影在线播放APP")
                .withText(content)
                .withTargetUrl(url)
                .withMedia(image)
                .setListenerList(listener)
                .open();
    }
}
