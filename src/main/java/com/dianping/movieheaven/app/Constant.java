/*
 * Feature switches held as static final booleans, so branches on them are fixed when the app is
 * built.
 */
package com.dianping.movieheaven.app;

public class Constant {
    /**
     * 播放前的激励视频广告
     */
    public static final boolean PREF_SHOW_AD = true;
    /**
     * 开屏广告: 打开时由广告SDK跳转首页
     */
    public static final boolean PREF_SHOW_SPLASH_AD = true;
    /**
     * 推广即刻APP
     */
    public static final boolean PREF_INSTALL_JIKE = false;
    /**
     * No description is given; the value is fixed at false.
     */
    public static final boolean PREF_HIDE_AD_CLOSE_BUTTON = false;
    /**
     * 社区显示微博入口
     */
    public static final boolean PREF_WEBO = false;
}
