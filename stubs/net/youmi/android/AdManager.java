// Stand-in for the Youmi ad SDK's entry point (not served): there is no ad service here, so init does nothing.
package net.youmi.android;

import android.content.Context;

public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void init(String appId, String appSecret, boolean testModel, boolean logEnabled) {
    }
}
