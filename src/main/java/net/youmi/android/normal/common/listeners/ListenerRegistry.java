/*
 * Holds the one set of banner, spot and video listeners and a Handler that turns messages from a
 * reflectively loaded dispatcher into listener callbacks. initRegistry gives that Handler to the
 * dispatcher once the SDK reports it is loaded and ready. The managers call initRegistry and then
 * a setter before each show request, and ListenerMessageHandler reads the package-private listener
 * fields when a message arrives.
 */
package net.youmi.android.normal.common.listeners;

import android.content.Context;
import android.os.Handler;

import net.youmi.android.core.SdkInitializer;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.banner.BannerViewListener;
import net.youmi.android.normal.common.names.MethodNames;
import net.youmi.android.normal.spot.SpotListener;
import net.youmi.android.normal.video.VideoAdListener;

/**
 * 监听器注册表，通过Handler把代理发来的消息分发给已注册的监听器
 * 如果需要增加监听器，需要在ListenerMessageHandler的handleMessage方法中加入分发规则
 * 
 * @see net.youmi.android.normal.common.listeners.ListenerMessageHandler
 */
public class ListenerRegistry {

    private static ListenerRegistry instance;

    /**
     * Created in the constructor with no explicit Looper, so it binds to the looper of the thread
     * that first calls getInstance, and callbacks run on that thread.
     */
    private Handler handler;

    /**
     * Package-private so ListenerMessageHandler can read them directly; a null field means
     * messages for that group are ignored.
     */
    BannerViewListener bannerListener;
    SpotListener spotListener;
    VideoAdListener videoAdListener;

    /**
     * 是否被初始化
     */
    private boolean initialized;

    /**
     * 设置监听器注册表
     */
    public ListenerRegistry() {
        handler = new Handler(new ListenerMessageHandler(this));
    }

    /**
     * 请求监听器注册表
     */
    public static synchronized ListenerRegistry getInstance() {

        if (instance == null) {
            instance = new ListenerRegistry();
        }

        return instance;
    }

    /**
     * 注入监听器
     * 
     * @param context
     */
    public void initRegistry(Context context) {
        // 已经注入后
        if (initialized) {
            // Only a successful injection sets the flag, so a failed or skipped attempt is tried
            // again on the next call.
            return;
        }

        // 检查不通过时不注入
        if (!SdkInitializer.getInstance(context).isLoaded()) {
            // Returning here leaves initialized false, so the next manager call that reaches
            // initRegistry repeats these checks.
            return;
        }
        if (!SdkInitializer.getInstance(context).isReady()) {
            return;
        }

        try {

            // 加载分发类
            Class dispatcherClass = ReflectionHelper
                    .loadClass(MethodNames.listenerDispatcherClass());
            // 获取分发类实例
            Object dispatcherInstance = ReflectionHelper.invokeStatic(
                    dispatcherClass.getName(),
                    MethodNames.instanceFactoryMethod(), null, null);
            // 注入Handler
            ReflectionHelper.invoke(dispatcherClass, "a",
                    new Class[] { Handler.class }, dispatcherInstance,
                    new Object[] { handler });

            initialized = true;
        } catch (Throwable e) {
            initialized = false;
        }

    }

    public void setBannerViewListener(BannerViewListener listener) {
        bannerListener = listener;
    }

    /**
     * 注册广告点监听器
     * 
     * @param listener
     */
    public void setSpotListener(SpotListener listener) {
        spotListener = listener;
    }

    public void setVideoAdListener(VideoAdListener listener) {
        videoAdListener = listener;
    }
}
