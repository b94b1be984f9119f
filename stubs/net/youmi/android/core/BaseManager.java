// Stand-in for the Youmi ad SDK's manager base (not served): it only keeps the application context.
package net.youmi.android.core;

import android.content.Context;

public abstract class BaseManager {

    protected Context appContext;

    protected BaseManager(Context context) {
        appContext = context.getApplicationContext();
    }
}
