/*
 * Offers interstitial, slideable, native and splash spot ads by forwarding each request, through
 * reflection, to a lazily built proxy. Show and native requests first set up the shared
 * ListenerRegistry and store the spot listener, so proxy messages can reach it. Lifecycle and
 * config calls build the proxy if needed and forward without touching listeners. onAppExit clears
 * the listener, the cached proxy and the singleton, while onDestroy clears only the listener. All
 * failures are swallowed, so query methods fall back to false or null.
 */
package net.youmi.android.normal.spot;

import android.content.Context;
import android.view.View;

import net.youmi.android.core.BaseManager;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;
import net.youmi.android.normal.common.listeners.ListenerRegistry;

/**
 * 广告管理类 <br/>
 * <p/>
 * 如果需要展示开屏广告，请使用本类 <br/>
 * 如果需要展示插屏广告，请使用本类 <br/>
 */
public final class SpotManager extends BaseManager {

    /**
     * 高级动画
     */
    public static final int ANIMATION_TYPE_ADVANCED = 3;

    /**
     * 不使用动画
     */
    public static final int ANIMATION_TYPE_NONE = 1;

    /**
     * 简单动画
     */
    public static final int ANIMATION_TYPE_SIMPLE = 2;

    /**
     * 使用横版图片
     */
    public static final int IMAGE_TYPE_HORIZONTAL = 1;

    /**
     * 使用竖版图片
     */
    public static final int IMAGE_TYPE_VERTICAL = 2;

    /**
     * Process-wide singleton; only onAppExit clears it.
     */
    private static SpotManager instance;

    private Object proxy;

    private Class proxyClass;

    private SpotManager(Context context) {
        super(context);
    }

    /**
     * Same two-step lazy build as the other managers: the class is cached first, so a failing
     * factory is retried alone on later calls; a null proxyClass makes getName throw into the
     * catch.
     */
    private void initProxy() {
        try {
            if (proxyClass == null) {
                proxyClass = ReflectionHelper.loadClass(MethodNames.spotProxyClass());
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
     * 请求开屏广告的配置
     */
    private Object createSplashProxy() {
        // Returns null when the proxy cannot be built or the call throws; showSplash then passes
        // that null to setProxy.
        Object result = null;

        try {
            initProxy();
            // 拉取开屏设置实例
            result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.splashSettingsMethod(), null, proxy, null);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * The context only matters on the first call; later calls return the existing instance
     * unchanged.
     */
    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager(context);
        }
        return instance;
    }

    /**
     * 是否配置过广告
     */
    public boolean checkSpotAdConfig() {
        try {
            initProxy();
            // 检查是否配置过广告
            Object result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.checkSpotAdConfigMethod(), null, proxy,
                    null);
            // Only a Boolean result is returned; null, another type or any exception gives false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 可以被自行加入其他View的控件类广告，包括视图和文本，开发者取到view之后可自行addView到任何自己想要的地方
     * 
     * @return 返回值如果为null，原生广告不可用
     */
    public View getNativeSpot(Context context, SpotListener spotListener) {
        try {
            // The registry is set up and the listener stored before the proxy is asked for the
            // view.
            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setSpotListener(spotListener);
            initProxy();
            // 调用代理获取原生广告
            Object result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.getNativeSpotMethod(),
                    new Class[] { Context.class }, proxy,
                    new Object[] { context });

            // A non-View or null result falls through to the null return.
            if (result instanceof View) {
                return (View) result;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 隐藏可滑动插屏广告
     */
    public void hideSlideableSpot() {
        try {
            // Like every forwarding method here, it calls initProxy first, so a proxy may be
            // created just to receive this call.
            initProxy();
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.hideSlideableSpotMethod(), null, proxy, null);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏插屏广告
     */
    public void hideSpot() {
        try {
            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.hideSpotMethod(),
                    null, proxy, null);
        } catch (Exception e) {
        }
    }

    /**
     * 判断可滑动插屏是否正在展示中
     */
    public boolean isSlideableSpotShowing() {
        try {
            initProxy();
            Object result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.isSlideableSpotShowingMethod(), null, proxy,
                    null);
            // A non-Boolean or null result, or any exception, reports false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断插屏是否正在展示中
     */
    public boolean isSpotShowing() {
        try {
            initProxy();
            Object result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.isSpotShowingMethod(), null, proxy,
                    null);
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 通知SDK应用已经退出，并清空缓存的代理和单例
     */
    public void onAppExit() {
        try {
            // Cleanup after the try runs even when the exit call throws, so the listener, proxy
            // and singleton are dropped either way.
            initProxy();
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.spotOnAppExitMethod(), null, proxy, null);
        } catch (Exception e) {
        }
        ListenerRegistry.getInstance().setSpotListener(null);
        if (proxyClass != null) {
            proxyClass = null;
        }
        if (proxy != null) {
            proxy = null;
        }
        if (instance != null) {
            // Clearing the singleton means the next getInstance builds a new manager and proxy.
            instance = null;
        }
    }

    /**
     * 通知代理释放资源
     */
    public void onDestroy() {
        try {
            initProxy();
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.spotOnDestroyMethod(), null, proxy, null);
        } catch (Exception e) {
        }
        // Unlike onAppExit, the proxy and singleton stay cached, so the same manager keeps working
        // afterwards.
        ListenerRegistry.getInstance().setSpotListener(null);
    }

    /**
     * 通知代理Activity已暂停，应该在Activity 的 onPause() 方法中调用
     */
    public void onPause() {
        try {
            initProxy();
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.spotOnPauseMethod(), null, proxy, null);
        } catch (Exception e) {
        }
    }

    /**
     * 通知代理Activity已停止，应该在Activity 的 onStop() 方法中调用
     */
    public void onStop() {
        try {
            initProxy();
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.spotOnStopMethod(), null, proxy, null);
        } catch (Exception e) {
        }
    }

    /**
     * 设置动画类型
     */
    public void setAnimationType(int animationType) {
        try {
            initProxy();
            // The int goes to the proxy unchecked; the ANIMATION_TYPE constants supply 1, 2 or 3.
            ReflectionHelper.invoke(proxyClass, MethodNames.setAnimationTypeMethod(),
                    new Class[] { int.class }, proxy,
                    new Object[] { animationType });
        } catch (Exception e) {
        }
    }

    /**
     * 设置图片类型
     * 
     * @param imageType
     */
    public void setImageType(int imageType) {
        try {
            initProxy();
            // The int goes to the proxy unchecked; the IMAGE_TYPE constants supply 1 or 2.
            ReflectionHelper.invoke(proxyClass, MethodNames.setImageTypeMethod(),
                    new Class[] { int.class },
                    proxy, new Object[] { imageType });
        } catch (Exception e) {
        }
    }

    /**
     * 展示可滑动插屏广告
     */
    public void showSlideableSpot(Context context, SpotListener spotListener) {
        try {
            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setSpotListener(spotListener);
            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.showSlideableSpotMethod(),
                    new Class[] { Context.class },
                    proxy, new Object[] { context });
        } catch (Exception e) {
        }
    }

    /**
     * 全屏开屏广告展示
     */
    public void showSplash(Context context,
            SplashViewSettings splashViewSettings, SpotListener spotListener) {
        try {
            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setSpotListener(spotListener);
            // The settings object is linked to the splash settings proxy before showing, which
            // pushes its current field values. A null splashViewSettings throws at setProxy, and
            // the catch ends the call without showing.
            initProxy();
            // 链接代理对象
            splashViewSettings.setProxy(createSplashProxy());
            // getProxy returns the object just linked, which may be null if createSplashProxy
            // failed.
            ReflectionHelper.invoke(proxyClass, MethodNames.showSplashMethod(),
                    new Class[] { Context.class, Object.class }, proxy,
                    new Object[] { context, splashViewSettings.getProxy() });
        } catch (Exception e) {
        }
    }

    /**
     * 全屏插屏广告展示
     */
    public void showSpot(Context context, SpotListener spotListener) {
        try {
            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setSpotListener(spotListener);
            // initRegistry and the listener are set before the show call so callbacks from the
            // proxy can reach this listener.
            initProxy();
            // 调用代理的显示广告方法
            ReflectionHelper.invoke(proxyClass, MethodNames.showSpotMethod(),
                    new Class[] { Context.class },
                    proxy, new Object[] { context });
        } catch (Exception e) {
        }
    }
}
