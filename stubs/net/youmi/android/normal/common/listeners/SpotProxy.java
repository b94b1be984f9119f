// Stand-in for the Youmi ad SDK's spot proxy (not served; MethodNames.spotProxyClass() names it): it never has an ad.
// showSplash does the SDK's part: reports "no splash ad" (onShowFailed(1), 暂无开屏广告) to the registered SpotListener
// and, when auto-jump is set, starts the target screen and finishes the splash. It is its own splash settings.
package net.youmi.android.normal.common.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SpotProxy {

    private boolean autoJump;
    private Class targetClass;

    public static SpotProxy instanceFactoryMethod(Context context) {
        return new SpotProxy();
    }

    public SpotProxy splashSettingsMethod() {
        return this;
    }

    public void setAutoJumpMethod(boolean autoJump) {
        this.autoJump = autoJump;
    }

    public void setTargetClassMethod(Class targetClass) {
        this.targetClass = targetClass;
    }

    public void showSplashMethod(Context context, Object settings) {
        if (ListenerRegistry.getInstance().spotListener != null) {
            ListenerRegistry.getInstance().spotListener.onShowFailed(1);
        }
        if (autoJump) {
            context.startActivity(new Intent(context, targetClass));
            ((Activity) context).finish();
        }
    }
}
