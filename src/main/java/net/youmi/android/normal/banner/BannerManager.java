/*
 * Gives the app one banner entry point whose work is forwarded, by reflection, to a proxy object
 * loaded at run time. getInstance creates the manager; getBannerView registers the listener with
 * the shared ListenerRegistry, builds the proxy if needed and asks it for a View. onDestroy tells
 * the proxy to tear down, then drops the listener, the cached proxy and the singleton. Exceptions
 * are swallowed, so callers get null instead of an error.
 */
package net.youmi.android.normal.banner;

import android.content.Context;
import android.view.View;

import net.youmi.android.core.BaseManager;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;
import net.youmi.android.normal.common.listeners.ListenerRegistry;

/**
 * 广告条管理类
 * 
 * @warn 注意一个广告条只能被添加到一个父容器中
 */
public final class BannerManager extends BaseManager {
    /**
     * Process-wide singleton; onDestroy clears it so the next getInstance builds a fresh manager
     * and proxy.
     */
    private static BannerManager instance;

    private Object proxy;
    private Class proxyClass;

    private BannerManager(Context context) {
        super(context);
    }

    /**
     * Builds the proxy lazily in two steps, caching the class first, so if only the static factory
     * fails the next call retries just the factory. If proxyClass ends up null, the getName call
     * throws and the catch absorbs it, leaving both fields unset for a later retry.
     */
    private void initProxy() {
        try {
            if (proxyClass == null) {
                proxyClass = ReflectionHelper.loadClass(MethodNames.bannerProxyClass());
            }
            if (proxy == null) {
                proxy = ReflectionHelper.invokeStatic(proxyClass.getName(),
                        MethodNames.instanceFactoryMethod(),
                        new Class[] { Context.class }, new Object[] { appContext });
            }
        } catch (Exception e) {
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized BannerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BannerManager(context);
        }
        return instance;
    }

    /**
     * 获取广告条
     * 
     * @param bannerViewListener
     *            广告条的状态监听器
     * @return BannerView 返回广告条，获取失败时返回null
     */
    public View getBannerView(Context context,
            BannerViewListener bannerViewListener) {

        try {
            // initRegistry returns early if it already ran or the SDK is not loaded and ready, but
            // the listener below is stored in either case.
            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setBannerViewListener(
                    bannerViewListener);
            initProxy();

            Object result = ReflectionHelper.invoke(this.proxyClass,
                    MethodNames.getBannerViewMethod(),
                    new Class[] { Context.class }, this.proxy,
                    new Object[] { context });
            // Anything other than a View, including null from a failed call, falls through to the
            // null return.
            if (result instanceof View) {
                return (View) result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 通知代理销毁广告条，并清空缓存的代理和单例
     */
    public void onDestroy() {
        try {
            // initProxy runs first so the destroy call has a receiver; if no proxy existed yet,
            // one is created just to receive it.
            initProxy();
            ReflectionHelper.invoke(this.proxyClass,
                    MethodNames.bannerOnDestroyMethod(), null, this.proxy, null);

        } catch (Exception e) {
        }
        // This cleanup runs whether or not the destroy call threw, because the catch above ends
        // the try without returning.
        ListenerRegistry.getInstance().setBannerViewListener(null);
        if (this.proxyClass != null) {
            this.proxyClass = null;
        }
        if (this.proxy != null) {
            this.proxy = null;
        }
        if (instance != null) {
            instance = null;
        }
    }
}
