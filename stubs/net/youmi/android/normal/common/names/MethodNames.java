// Stand-in for the Youmi ad SDK's name table (not served): the SDK's classes are absent, so these names lead nowhere,
// but for the spot proxy's stand-in and the calls it answers.
package net.youmi.android.normal.common.names;

public class MethodNames {

    public static String bannerOnDestroyMethod() { return "bannerOnDestroyMethod"; }
    public static String bannerProxyClass() { return "bannerProxyClass"; }
    public static String bindAppDescriptionViewMethod() { return "bindAppDescriptionViewMethod"; }
    public static String bindAppIconViewMethod() { return "bindAppIconViewMethod"; }
    public static String bindAppNameViewMethod() { return "bindAppNameViewMethod"; }
    public static String bindDownloadButtonMethod() { return "bindDownloadButtonMethod"; }
    public static String checkSpotAdConfigMethod() { return "checkSpotAdConfigMethod"; }
    public static String checkVideoAdConfigMethod() { return "checkVideoAdConfigMethod"; }
    public static String getApkDownloadUrlMethod() { return "getApkDownloadUrlMethod"; }
    public static String getApkMd5Method() { return "getApkMd5Method"; }
    public static String getAppDescriptionMethod() { return "getAppDescriptionMethod"; }
    public static String getAppIconPathMethod() { return "getAppIconPathMethod"; }
    public static String getAppImagePathMethod() { return "getAppImagePathMethod"; }
    public static String getAppNameMethod() { return "getAppNameMethod"; }
    public static String getAppPackageNameMethod() { return "getAppPackageNameMethod"; }
    public static String getBannerViewMethod() { return "getBannerViewMethod"; }
    public static String getIdMethod() { return "getIdMethod"; }
    public static String getNativeSpotMethod() { return "getNativeSpotMethod"; }
    public static String getNativeVideoAdViewMethod() { return "getNativeVideoAdViewMethod"; }
    public static String getVideoInfoModelMethod() { return "getVideoInfoModelMethod"; }
    public static String getVideoInfoViewBuilderMethod() { return "getVideoInfoViewBuilderMethod"; }
    public static String hideSlideableSpotMethod() { return "hideSlideableSpotMethod"; }
    public static String hideSpotMethod() { return "hideSpotMethod"; }
    public static String instanceFactoryMethod() { return "instanceFactoryMethod"; }
    public static String isSlideableSpotShowingMethod() { return "isSlideableSpotShowingMethod"; }
    public static String isSpotShowingMethod() { return "isSpotShowingMethod"; }
    public static String listenerDispatcherClass() { return "listenerDispatcherClass"; }
    public static String releaseMethod() { return "releaseMethod"; }
    public static String requestVideoAdMethod() { return "requestVideoAdMethod"; }
    public static String setAnimationTypeMethod() { return "setAnimationTypeMethod"; }
    public static String setAutoJumpMethod() { return "setAutoJumpMethod"; }
    public static String setDarkLoadingLogoMethod() { return "setDarkLoadingLogoMethod"; }
    public static String setImageTypeMethod() { return "setImageTypeMethod"; }
    public static String setInterruptTipsMethod() { return "setInterruptTipsMethod"; }
    public static String setLightLoadingLogoMethod() { return "setLightLoadingLogoMethod"; }
    public static String setRootContainerMethod() { return "setRootContainerMethod"; }
    public static String setSplashContainerMethod() { return "setSplashContainerMethod"; }
    public static String setTargetClassMethod() { return "setTargetClassMethod"; }
    public static String setUserIdMethod() { return "setUserIdMethod"; }
    public static String showSlideableSpotMethod() { return "showSlideableSpotMethod"; }
    public static String showSplashMethod() { return "showSplashMethod"; }
    public static String showSpotMethod() { return "showSpotMethod"; }
    public static String showVideoAdMethod() { return "showVideoAdMethod"; }
    public static String splashSettingsMethod() { return "splashSettingsMethod"; }
    public static String spotOnAppExitMethod() { return "spotOnAppExitMethod"; }
    public static String spotOnDestroyMethod() { return "spotOnDestroyMethod"; }
    public static String spotOnPauseMethod() { return "spotOnPauseMethod"; }
    public static String spotOnStopMethod() { return "spotOnStopMethod"; }
    public static String spotProxyClass() { return "net.youmi.android.normal.common.listeners.SpotProxy"; }
    public static String videoActivityClassField() { return "videoActivityClassField"; }
    public static String videoActivityProxyClass() { return "videoActivityProxyClass"; }
    public static String videoAdSettingsMethod() { return "videoAdSettingsMethod"; }
    public static String videoOnAppExitMethod() { return "videoOnAppExitMethod"; }
    public static String videoOnDestroyMethod() { return "videoOnDestroyMethod"; }
    public static String videoOnPauseMethod() { return "videoOnPauseMethod"; }
    public static String videoOnResumeMethod() { return "videoOnResumeMethod"; }
    public static String videoOnStartMethod() { return "videoOnStartMethod"; }
    public static String videoOnStopMethod() { return "videoOnStopMethod"; }
    public static String videoProxyClass() { return "videoProxyClass"; }
}
