// Stand-in for the Youmi ad SDK's loader (not served): the SDK's code is absent, so it is never loaded nor ready.
package net.youmi.android.core;

import android.content.Context;

public class SdkInitializer {

    private static final SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance(Context context) {
        return instance;
    }

    public void init() {
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isReady() {
        return false;
    }
}
