/*
 * Collects splash options (the auto-jump flag, the container with its layout params and the target
 * class) and pushes them onto a proxy settings object. The setters only store values; nothing
 * reaches the proxy until SpotManager.showSplash calls setProxy, which sends all three settings in
 * a fixed order. Changes made after that call are not sent unless setProxy runs again. Each push
 * goes through invokeProxy, which swallows failures.
 */
package net.youmi.android.normal.spot;

import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import net.youmi.android.reflect.ReflectionHelper;
import net.youmi.android.normal.common.names.MethodNames;

/**
 * 开屏设置类
 */
public class SplashViewSettings {

    /**
     * 开屏广告展示失败时是否自动跳转到目标界面(默认true)
     */
    private boolean autoJumpToTargetWhenShowFailed;

    /**
     * 开屏容器
     */
    private ViewGroup splashViewContainer;

    /**
     * 开屏容器的LayoutParams
     */
    private LayoutParams splashViewLayoutParams;

    /**
     * 开屏广告展示失败时需要跳转的界面
     */
    private Class targetClass;

    /**
     * 代理对象
     */
    private Object proxy;

    public SplashViewSettings() {
        initDefaults();
    }

    /**
     * The method is looked up on the proxy's runtime class; with a null proxy, getClass throws,
     * the catch returns null, and each sync step does nothing.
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

    private void initDefaults() {
        // Auto-jump starts enabled; the other fields keep their null defaults until a setter runs.
        this.autoJumpToTargetWhenShowFailed = true;
    }

    private void syncAutoJump() {
        invokeProxy(MethodNames.setAutoJumpMethod(), new Class[] {boolean.class}, proxy,
                new Object[] {autoJumpToTargetWhenShowFailed});
    }

    private void syncTargetClass() {
        invokeProxy(MethodNames.setTargetClassMethod(), new Class[] {Class.class}, proxy,
                new Object[] {targetClass});
    }

    /**
     * Container and layout params are sent in one call; after setSplashViewContainer the params
     * argument is null.
     */
    private void syncContainer() {
        invokeProxy(MethodNames.setSplashContainerMethod(), new Class[] {ViewGroup.class,
                LayoutParams.class}, proxy, new Object[] {splashViewContainer,
                splashViewLayoutParams});
    }

    protected Object getProxy() {
        return proxy;
    }

    /**
     * The proxy is stored before syncing because each sync reads this.proxy. Unlike
     * VideoAdSettings, null values are passed to the proxy as well instead of being skipped.
     */
    protected void setProxy(Object proxy) {
        this.proxy = proxy;
        this.syncAutoJump();
        this.syncTargetClass();
        this.syncContainer();
    }

    /**
     * 返回绑定的开屏容器
     */
    public ViewGroup getSplashViewContainer() {
        return splashViewContainer;
    }

    /**
     * 返回绑定了开屏容器的LayoutParams
     */
    public LayoutParams getSplashViewLayoutParams() {
        return splashViewLayoutParams;
    }

    /**
     * 获取目标Class
     */
    public Class getTargetClass() {
        return targetClass;
    }

    /**
     * 是否自动跳转
     */
    public boolean isAutoJumpToTargetWhenShowFailed() {
        return autoJumpToTargetWhenShowFailed;
    }

    /**
     * 设置是否自动跳转
     */
    public void setAutoJumpToTargetWhenShowFailed(
            boolean autoJumpToTargetWhenShowFailed) {
        this.autoJumpToTargetWhenShowFailed = autoJumpToTargetWhenShowFailed;
    }

    /**
     * 绑定广告容器
     * 
     * @param splashViewContainer
     */
    public SplashViewSettings setSplashViewContainer(
            ViewGroup splashViewContainer) {
        // Delegates with null layout params, which the proxy then receives alongside the
        // container.
        return setSplashViewContainerAndLayoutParams(splashViewContainer, null);
    }

    /**
     * 绑定广告容器，同时使用自定义的LayoutParams作为广告所绑定的LayoutParma
     * 
     * @param splashViewContainer
     * @param splashViewLayoutParams
     */
    public SplashViewSettings setSplashViewContainerAndLayoutParams(
            ViewGroup splashViewContainer,
            LayoutParams splashViewLayoutParams) {
        this.splashViewContainer = splashViewContainer;
        this.splashViewLayoutParams = splashViewLayoutParams;
        // Returns this so setter calls can be chained.
        return this;
    }

    /**
     * 设置目标class
     * 
     * @param targetClass
     *            目标class
     */
    public SplashViewSettings setTargetClass(Class targetClass) {
        this.targetClass = targetClass;
        return this;
    }

}
