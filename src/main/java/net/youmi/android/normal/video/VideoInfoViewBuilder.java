/*
 * Binds ad data to app-supplied views by forwarding layout resource ids and a root container to a
 * proxy builder object supplied by VideoAdManager. Each bind method and setRootContainer return
 * this so calls can be chained, and release asks the proxy to let go of the bound views. Every
 * call swallows failures, so a missing proxy or method does not stop the chain.
 */
package net.youmi.android.normal.video;

import android.content.Context;
import android.view.ViewGroup;

import net.youmi.android.core.BaseManager;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;

/**
 * 视图构建类<br/>
 * <p/>
 * 用于将广告数据和视图绑定在一起<br/>
 * <p/>
 * 请使用VideoInfoModel获取广告数据
 * 
 * @see net.youmi.android.normal.video.VideoInfoModel
 */
public class VideoInfoViewBuilder extends BaseManager {

    private Object proxy;
    private Class proxyClass;

    /**
     * A null builder triggers an exception that the catch absorbs at once, leaving both fields
     * null; later calls then fail silently inside their own catches.
     */
    protected VideoInfoViewBuilder(Context context,
            Object proxyInfoViewBuilderInstance) {

        super(context);

        try {
            if (proxyInfoViewBuilderInstance == null) {
                throw new IllegalArgumentException();
            }
            this.proxy = proxyInfoViewBuilderInstance;
            this.proxyClass = proxyInfoViewBuilderInstance.getClass();
        } catch (Exception e) {
        }

    }

    /**
     * 设置App描述图层id<br/>
     * 
     * @param viewId
     *            图层id
     */
    public VideoInfoViewBuilder bindAppDescriptionView(int viewId) {
        try {
            // The id is passed to the proxy as an int without checks; the result is ignored and
            // this is returned even on failure.
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.bindAppDescriptionViewMethod(), new Class[]{int.class},
                    proxy, new Object[]{viewId});
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 设置App icon的View的id
     * 
     * @param viewId
     *            图层id
     */
    public VideoInfoViewBuilder bindAppIconView(int viewId) {
        try {
            // Same forwarding as the other bind methods: the id is passed unchecked and a failure
            // is ignored.
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.bindAppIconViewMethod(), new Class[]{int.class},
                    proxy, new Object[]{viewId});
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 设置App名称View的id
     * 
     * @param viewId
     *            图层id
     */
    public VideoInfoViewBuilder bindAppNameView(int viewId) {
        try {
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.bindAppNameViewMethod(), new Class[]{int.class},
                    proxy, new Object[]{viewId});
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 将此区域作为下载的View
     * 
     * @param viewId
     *            图层id
     */
    public VideoInfoViewBuilder bindDownloadButton(int viewId) {
        try {
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.bindDownloadButtonMethod(), new Class[]{int.class},
                    proxy, new Object[]{viewId});
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * 释放绑定的视图
     */
    public void release() {
        try {
            // The proxy is told to release its bindings; failures are ignored.
            ReflectionHelper.invoke(proxyClass, MethodNames.releaseMethod(), null,
                    proxy, null);
        } catch (Exception e) {
        }
    }

    /**
     * 如果需要绑定，那么需要传入父容器视图，一般是主Activity的view的根视图
     */
    public VideoInfoViewBuilder setRootContainer(ViewGroup rootContainer) {
        try {
            // The container is passed as given, null included, and this is returned even if the
            // call fails.
            ReflectionHelper.invoke(proxyClass,
                    MethodNames.setRootContainerMethod(), new Class[]{
                        ViewGroup.class
                    }, proxy, new Object[]{rootContainer});
        } catch (Exception e) {
        }
        return this;
    }

}
