// Stand-in for an obfuscated Youmi ad SDK class (not served): the SDK's code is absent, so it throws and the caller finds no ad.
package net.youmi.android.b;

import android.content.Context;

public class b {

    public static b a(Context context) throws Exception {
        throw new ClassNotFoundException("Youmi SDK not here");
    }

    public void a() {
    }
}
