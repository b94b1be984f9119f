// Stand-in for the Youmi ad SDK's activity hook names (not served): the SDK's classes are absent, so these names lead nowhere.
package net.youmi.android;

public class ActivityMethodNames {

    public static String onCreateHook() { return "onCreateHook"; }
    public static String onDestroyHook() { return "onDestroyHook"; }
    public static String onPauseHook() { return "onPauseHook"; }
    public static String onResumeHook() { return "onResumeHook"; }
    public static String onStartHook() { return "onStartHook"; }
    public static String onStopHook() { return "onStopHook"; }
}
