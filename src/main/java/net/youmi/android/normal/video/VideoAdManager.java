/*
 * Offers interstitial video, native video views and custom-bound ad data by forwarding each
 * request, through reflection, to a lazily built video proxy. Show and native requests set up the
 * shared ListenerRegistry and store the video listener first, then link a VideoAdSettings to a
 * proxy settings object so its values are pushed. getVideoInfoModel and getVideoInfoViewBuilder
 * wrap proxy objects in local classes. onAppExit always clears the listener, proxy and singleton;
 * onDestroy clears the proxy and singleton only when the destroy call succeeds.
 */
package net.youmi.android.normal.video;

import android.content.Context;
import android.view.View;

import net.youmi.android.core.BaseManager;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;
import net.youmi.android.normal.common.listeners.ListenerRegistry;

/**
 * video广告的管理器<br/>
 * <p/>
 * 非自定义获取广告的使用此类 <br/>
 * 如果需要展示插播广告，请使用此类<br/>
 * 如果需要自定义控件并于广告绑定使用此类 <br/>
 */
public final class VideoAdManager extends BaseManager {

    /**
     * Process-wide singleton, cleared by onAppExit and by a successful onDestroy.
     */
    private static VideoAdManager instance;

    /**
     * 代理对象
     */
    private Object proxy;

    /**
     * 代理对象Class
     */
    private Class proxyClass;

    private VideoAdManager(Context context) {
        super(context);
    }

    /**
     * Two-step lazy build like the other managers: the class is cached first, so a failing factory
     * is retried alone on later calls.
     */
    private void initProxy() {
        try {
            if (proxyClass == null) {
                proxyClass = ReflectionHelper.loadClass(MethodNames.videoProxyClass());
            }
            if (proxy == null) {
                proxy = ReflectionHelper.invokeStatic(proxyClass.getName(),
                        MethodNames.instanceFactoryMethod(),
                        new Class[] {Context.class}, new Object[] {this.appContext});
                // The VideoActivity class is written into a proxy field only right after a new
                // proxy is created; a cached proxy is not updated again.
                ReflectionHelper.setField(proxy, MethodNames.videoActivityClassField(),
                        VideoActivity.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 请求广告的配置
     */
    private Object fetchSettingsProxy() {
        // Returns null when the proxy cannot be built or the call throws; callers pass that null
        // to VideoAdSettings.setProxy.
        Object result = null;

        try {
            initProxy();
            // 拉取设置实例
            result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.videoAdSettingsMethod(), null, proxy, null);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 获取实例
     */
    public static synchronized VideoAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoAdManager(context);
        }
        return instance;
    }

    /**
     * 检查是否配置过广告
     */
    public boolean checkVideoAdConfig() {
        // The cast throws on a non-Boolean result, and unboxing throws on null; in both cases the
        // catch leaves result false.
        boolean result = false;
        try {
            initProxy();
            // 检查是否配置过广告
            result = (Boolean) ReflectionHelper.invoke(proxyClass,
                    MethodNames.checkVideoAdConfigMethod(), null,
                    proxy, null);

        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 可以被自行加入其他View的控件类广告，包括视图和文本，开发者取到view之后可自行addView到任何自己想要的地方
     * 
     * @return 返回值如果为null，原生广告不可用
     */
    public View getNativeVideoAdView(Context context,
            VideoAdSettings videoAdSettings, VideoAdListener videoAdListener) {

        try {

            // The registry is set up and the listener stored before the proxy is built and asked
            // for the view.
            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setVideoAdListener(videoAdListener);
            initProxy();
            // 链接对象
            videoAdSettings.setProxy(fetchSettingsProxy());
            // 调用代理获取原生广告view
            Object result = ReflectionHelper.invoke(proxyClass,
                    MethodNames.getNativeVideoAdViewMethod(),
                    new Class[] {Context.class, Object.class}, proxy,
                    new Object[] {context, videoAdSettings.getProxy()});

            // A non-View or null result falls through to the null return.
            if (result instanceof View) {

                return (View) result;

            }
        } catch (Exception e) {

        }

        return null;

    }

    /**
     * 配合getNativeVideoAdView(Context context, VideoAdSettings
     * videoAdSettings, VideoAdListener videoAdListener)方法使用
     * 
     * @return 图片视频封装类
     */
    public VideoInfoModel getVideoInfoModel(Context context) {
        VideoInfoModel result = null;

        try {

            initProxy();
            Object videoInfoModelProxy = ReflectionHelper.invoke(proxyClass,
                    MethodNames.getVideoInfoModelMethod(),
                    new Class[] {Context.class}, proxy,
                    new Object[] {context});

            // A null result from the proxy still yields a VideoInfoModel whose wrapped proxy is
            // null; this method returns null only if something before the constructor throws.
            result = new VideoInfoModel(context, videoInfoModelProxy);

        } catch (Exception e) {

        }

        return result;

    }

    /**
     * 自定义视图类(设置监听器相应resId对应的view)
     * 
     * @return 视图构建器
     */
    public VideoInfoViewBuilder getVideoInfoViewBuilder(Context context) {
        VideoInfoViewBuilder result = null;

        try {

            initProxy();
            Object infoBilder = ReflectionHelper.invoke(proxyClass,
                    MethodNames.getVideoInfoViewBuilderMethod(),
                    new Class[] {Context.class}, proxy,
                    new Object[] {context});

            // As with getVideoInfoModel, a null builder from the proxy is wrapped rather than
            // rejected, because the constructor swallows its own argument check.
            result = new VideoInfoViewBuilder(context, infoBilder);

        } catch (Exception e) {

        }

        return result;

    }

    /**
     * 通知SDK应用已经退出，并清空缓存的代理和单例
     */
    public void onAppExit() {

        try {

            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.videoOnAppExitMethod(),
                    null, proxy, null);

        } catch (Exception e) {

        }
        // Runs even when the exit call throws, so the listener, proxy and singleton are dropped
        // either way.
        ListenerRegistry.getInstance().setVideoAdListener(null);

        if (proxyClass != null) {
            proxyClass = null;
        }
        if (proxy != null) {
            proxy = null;
        }
        if (instance != null) {
            instance = null;
        }

    }

    /**
     * 通知代理释放资源，成功后清空缓存的代理和单例
     */
    public void onDestroy() {

        try {

            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.videoOnDestroyMethod(),
                    null, proxy, null);
            // These fields are cleared only after the destroy call returns without throwing; on
            // failure they stay cached. The listener is not cleared here.
            proxyClass = null;
            proxy = null;
            instance = null;

        } catch (Exception e) {

        }

    }

    /**
     * 通知代理Activity已暂停，应该在Activity 的 onPause() 方法中调用
     */
    public void onPause() {
        try {

            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.videoOnPauseMethod(),
                    null, proxy, null);

        } catch (Exception e) {

        }
    }

    /**
     * 通知代理Activity已恢复，应该在Activity 的 onResume() 方法中调用
     */
    public void onResume() {
        try {

            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.videoOnResumeMethod(),
                    null, proxy, null);

        } catch (Exception e) {

        }
    }

    /**
     * 通知代理Activity已启动，应该在Activity 的 onStart()方法中调用
     */
    public void onStart() {
        try {

            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.videoOnStartMethod(),
                    null, proxy, null);

        } catch (Exception e) {

        }
    }

    /**
     * 通知代理Activity已停止，应该在Activity 的 onStop()方法中调用
     */
    public void onStop() {
        try {

            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.videoOnStopMethod(),
                    null, proxy, null);

        } catch (Exception e) {

        }
    }

    /**
     * 预加载广告
     */
    public void requestVideoAd(Context context) {

        try {

            // Preloading does not touch ListenerRegistry, unlike the show and native methods.
            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.requestVideoAdMethod(),
                    new Class[] {Context.class},
                    proxy, new Object[] {context});

        } catch (Exception e) {

        }

    }

    /**
     * 设置用户id
     * 
     * @param userId
     *            用户id
     */
    public void setUserId(String userId) {
        try {
            initProxy();
            ReflectionHelper.invoke(proxyClass, MethodNames.setUserIdMethod(),
                    new Class[] {String.class}, proxy, new Object[] {userId});
        } catch (Exception e) {

        }
    }

    /**
     * 展示插播广告
     * 
     * @param context
     *            上下文
     * @param videoAdSettings
     *            插播广告设置
     * @param videoAdListener
     *            监听器
     */
    public void showVideoAd(Context context,
            VideoAdSettings videoAdSettings, VideoAdListener videoAdListener) {
        try {

            ListenerRegistry.getInstance().initRegistry(appContext);
            ListenerRegistry.getInstance().setVideoAdListener(videoAdListener);
            initProxy();
            // 链接对象
            videoAdSettings.setProxy(fetchSettingsProxy());
            // 调用代理显示插播
            ReflectionHelper.invoke(proxyClass, MethodNames.showVideoAdMethod(),
                        new Class[] {Context.class, Object.class}, proxy,
                        new Object[] {context, videoAdSettings.getProxy()});

        } catch (Exception e) {

        }

    }

}
