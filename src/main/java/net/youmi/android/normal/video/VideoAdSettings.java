/*
 * Holds the loading logos and the interrupt tip for a video ad and copies them onto a proxy
 * settings object. The setters only store values; setProxy, called by VideoAdManager before a show
 * or native request, sends each non-null value through invokeProxy, which swallows failures.
 * Values set after linking are not sent until setProxy runs again.
 */
package net.youmi.android.normal.video;

import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;

/**
 * 插播广告设置<br/>
 * <p/>
 * 为请求的广告设置一些基本属性，诸如Logo等等
 */
public class VideoAdSettings {

    /**
     * 黑暗的加载Logo
     */
    private String darkLoadingLogo;

    /**
     * 光明的加载Logo
     */
    private String lightLoadingLogo;

    /**
     * 用户中断播放时显示的提示信息
     */
    private String interruptTips;

    /**
     * 代理对象
     */
    private Object proxy;

    /**
     * The method is resolved on the proxy's runtime class; with a null proxy, getClass throws, the
     * catch returns null, and each sync step does nothing.
     */
    private Object invokeProxy(String methodName, Class[] parameterTypes,
            Object receiver, Object[] args) {
        Object result = null;
        try {
            result = ReflectionHelper.invoke(proxy.getClass(), methodName,
                    parameterTypes, receiver, args);
        } catch (Exception e) {
        }
        return result;
    }

    private void syncDarkLoadingLogo() {
        // A null field is skipped rather than sent, so the proxy keeps whatever value it already
        // had for it.
        if (darkLoadingLogo != null) {
            invokeProxy(MethodNames.setDarkLoadingLogoMethod(),
                    new Class[] {String.class}, proxy,
                    new Object[] {darkLoadingLogo});
        }
    }

    private void syncLightLoadingLogo() {
        if (lightLoadingLogo != null) {
            invokeProxy(MethodNames.setLightLoadingLogoMethod(),
                    new Class[] {String.class}, proxy,
                    new Object[] {lightLoadingLogo});
        }
    }

    private void syncInterruptTips() {
        if (interruptTips != null) {
            invokeProxy(MethodNames.setInterruptTipsMethod(),
                    new Class[] {String.class}, proxy,
                    new Object[] {interruptTips});
        }
    }

    protected Object getProxy() {
        return proxy;
    }

    /**
     * The proxy is stored before syncing because each sync reads this.proxy; the three values are
     * then sent in a fixed order.
     */
    protected void setProxy(Object proxy) {
        this.proxy = proxy;
        this.syncDarkLoadingLogo();
        this.syncLightLoadingLogo();
        this.syncInterruptTips();
    }

    public String getDarkLoadingLogo() {
        return darkLoadingLogo;
    }

    public String getInterruptTips() {
        return interruptTips;
    }

    public String getLightLoadingLogo() {
        return lightLoadingLogo;
    }

    /**
     * 设置黑暗的加载Logo
     * 
     * @param darkLoadingLogo
     *            Logo的位置
     */
    public void setDarkLoadingLogo(String darkLoadingLogo) {

        // Only stored here; it reaches the proxy at the next setProxy call.
        this.darkLoadingLogo = darkLoadingLogo;
    }

    /**
     * 设置用户中断播放时显示的提示信息
     * 
     * @param interruptTips
     *            提示信息
     */
    public void setInterruptTips(String interruptTips) {

        this.interruptTips = interruptTips;
    }

    /**
     * 设置光明的加载Logo
     * 
     * @param lightLoadingLogo
     *            Logo的位置
     */
    public void setLightLoadingLogo(String lightLoadingLogo) {

        this.lightLoadingLogo = lightLoadingLogo;

    }

}
