// Stand-in for an obfuscated Youmi ad SDK listener registry (not served): the SDK's code is absent, so it throws and the caller finds no ad.
package net.youmi.android.normal.common.listeners;

import android.content.Context;

import net.youmi.android.normal.video.VideoAdListener;

public class a_2 {

    public static a_2 a() throws Exception {
        throw new ClassNotFoundException("Youmi SDK not here");
    }

    public void a(Context context) {
    }

    public void a(VideoAdListener listener) {
    }
}
