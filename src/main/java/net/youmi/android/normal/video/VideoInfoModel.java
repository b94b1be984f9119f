/*
 * Reads ad data (app name, package, description, icon and image paths, download URL, MD5 and ad
 * id) from a proxy object supplied by VideoAdManager. Each getter calls a named method on that
 * proxy at read time through invokeStringGetter, so a failed call or a non-String result comes
 * back as null.
 */
package net.youmi.android.normal.video;

import android.content.Context;

import net.youmi.android.core.BaseManager;
import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;

/**
 * 用于获取广告需要展示的数据<br/>
 * <p/>
 * 请在广告数据请求成功后使用该类获取广告数据
 */
public class VideoInfoModel extends BaseManager {

    private Object proxy;
    private Class proxyClass;

    /**
     * A null argument triggers an exception that the catch absorbs at once, so the object is still
     * built with both fields null and every getter then returns null.
     */
    protected VideoInfoModel(Context context, Object proxyVideoInfoModelInstance) {
        super(context);
        try {
            if (proxyVideoInfoModelInstance == null) {
                throw new IllegalArgumentException();
            }
            this.proxy = proxyVideoInfoModelInstance;
            this.proxyClass = proxyVideoInfoModelInstance.getClass();
        } catch (Exception e) {
        }
    }

    private String invokeStringGetter(String methodName) {
        try {
            Object result = ReflectionHelper.invoke(this.proxyClass, methodName,
                    null, this.proxy, null);
            // Only a String result is returned; null, another type or any exception gives null.
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取APP下载链接
     */
    public String getApkDownloadURL() {
        // Nothing is cached; each call asks the proxy again.
        return invokeStringGetter(MethodNames.getApkDownloadUrlMethod());
    }

    /**
     * 获取APP文件的md5
     */
    public String getApkMd5() {
        return invokeStringGetter(MethodNames.getApkMd5Method());
    }

    /**
     * 获取APP描述
     */
    public String getAppDescription() {
        return invokeStringGetter(MethodNames.getAppDescriptionMethod());
    }

    /**
     * 获取App Icon的图片路径
     */
    public String getAppIconPath() {
        return invokeStringGetter(MethodNames.getAppIconPathMethod());
    }

    /**
     * 获取App 图片的路径
     */
    public String getAppImagePath() {
        return invokeStringGetter(MethodNames.getAppImagePathMethod());
    }

    /**
     * 获取APP名称
     */
    public String getAppName() {
        return invokeStringGetter(MethodNames.getAppNameMethod());
    }

    /**
     * 获取APP的包名
     */
    public String getAppPackageName() {
        return invokeStringGetter(MethodNames.getAppPackageNameMethod());
    }

    /**
     * 获取此次广告的id
     */
    public String getId() {
        return invokeStringGetter(MethodNames.getIdMethod());
    }

}
