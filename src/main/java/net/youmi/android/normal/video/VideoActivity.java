/*
 * Hosts video ads in an Activity that hands its lifecycle to a proxy object built by reflection.
 * onCreate starts the SDK, creates the proxy with this Activity as its constructor argument and
 * caches its class. Each later lifecycle method calls super first and then invokes the matching
 * hook on the proxy. Failures are swallowed, except in onBackPressed, where a failed forward falls
 * back to the default back behaviour.
 */
package net.youmi.android.normal.video;

import android.app.Activity;
import android.os.Bundle;

import net.youmi.android.ActivityMethodNames;
import net.youmi.android.core.SdkInitializer;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;

/**
 * Video媒体界面，生命周期转发给代理对象
 */
public class VideoActivity extends Activity {

    /**
     * 代理对象
     */
    private Object proxy;

    /**
     * 代理对象Class
     */
    private Class proxyClass;

    @Override
    public void onBackPressed() {
        try {
            // The proxy handles back presses; if this call throws for any reason, the platform
            // default runs instead.
            ReflectionHelper.invoke(proxyClass, "onBackPressed", null, proxy, null);
        } catch (Throwable e) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is called before any proxy work, so the Activity is set up even if the
        // proxy cannot be created.
        super.onCreate(savedInstanceState);

        try {
            // 自动初始化
            SdkInitializer.getInstance(this).init();

            // 创建界面的代理对象
            proxy = ReflectionHelper.newInstance(MethodNames.videoActivityProxyClass(),
                    new Class[] {Activity.class}, new Object[] {this});
            // 代理对象的Class
            proxyClass = proxy.getClass();

            // 转发给代理
            ReflectionHelper.invoke(proxyClass, ActivityMethodNames.onCreateHook(),
                    new Class[] {Bundle.class}, proxy,
                    new Object[] {savedInstanceState});
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onDestroy() {
        // Each lifecycle override calls super first and then forwards; a failed forward is
        // ignored, and the Activity continues without its proxy hook.
        super.onDestroy();

        try {
            // 转发给代理
            ReflectionHelper.invoke(proxyClass, ActivityMethodNames.onDestroyHook(), null,
                    proxy, null);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // 转发给代理
            ReflectionHelper.invoke(proxyClass, ActivityMethodNames.onPauseHook(), null,
                    proxy, null);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // 转发给代理
            ReflectionHelper.invoke(proxyClass, ActivityMethodNames.onResumeHook(), null,
                    proxy, null);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // 转发给代理
            ReflectionHelper.invoke(proxyClass, ActivityMethodNames.onStartHook(), null,
                    proxy, null);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        try {
            // 转发给代理
            ReflectionHelper.invoke(proxyClass, ActivityMethodNames.onStopHook(), null,
                    proxy, null);
        } catch (Throwable e) {

        }
    }

}
