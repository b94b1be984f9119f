// Stand-in for Umeng social's share action (not served): open() shows a plain board of the platforms; no share service here, so the chosen one reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private UMShareListener[] listeners;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    /**
     * These content setters discard their argument here, while Umeng's put it into the shared
     * message.
     */
    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listeners) {
        this.listeners = listeners;
        return this;
    }

    public void open() {
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every pick only calls onError on each listener, whereas Umeng would
                        // share to that platform.
                        for (UMShareListener listener : listeners) {
                            listener.onError(displayList[which], new Throwable("no share service here"));
                        }
                    }
                })
                .show();
    }

    private String[] names() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].toString();
        }
        return names;
    }
}
