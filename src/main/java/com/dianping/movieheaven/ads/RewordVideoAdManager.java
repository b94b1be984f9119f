/*
 * Manages rewarded video ads from two SDKs: a Youmi video manager and an AdView video manager. The
 * singleton is set up once per process, registers itself for activity lifecycle callbacks, and
 * preloads AdView videos. AdView callbacks flip the shared playable and load-failed flags, which
 * isAdPlayable and playAd read later. playAd walks the configured ad order and plays the first
 * network that reports a ready video. Completed plays are reported to Umeng analytics and then to
 * the backend, which returns updated user info that replaces the cached profile.
 */
package com.dianping.movieheaven.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dianping.movieheaven.app.Constant;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.model.UserInfo;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.PrivateUtil;
import com.jalnotra.video.AdViewVideoInterface;
import com.jalnotra.video.AdViewVideoManager;
import com.ta.utdid2.device.UTDevice;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.youmi.android.AdManager;
import net.youmi.android.b.b;
import net.youmi.android.h.h;
import net.youmi.android.normal.common.listeners.a_2;
import net.youmi.android.normal.video.VideoAdListener;
import net.youmi.android.normal.video.VideoAdManager;
import net.youmi.android.normal.video.VideoAdSettings;

import rx.functions.Action1;

/**
 * Holds mutable per-process state (flags, listener, activity references) with no locking, so its
 * methods are meant to be called from the main thread, where the SDK callbacks and the RxJava
 * subscriptions deliver their results.
 */
public class RewordVideoAdManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "RewordVideoAdManager";
    private AdViewVideoManager adViewVideoManager;
    /**
     * Play priority; playAd tries entries from first to last. Only youmi and adview are ever
     * played; vungle and inmobi entries are skipped.
     */
    private List<AdType> adTypes = new ArrayList<>();
    private boolean isAdViewVideoPlayable = false;
    /**
     * Set by the AdView failure callback and cleared by the next retry in isAdPlayable or
     * youmiAdplay, so each failure triggers at most one reload.
     */
    private boolean isAdViewVideoLoadFailed = false;
    private boolean isInmobiVideoLoadFailed = false;
    private boolean isInit = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile static RewordVideoAdManager instance = null;
    private Activity activity;
    /**
     * Weak references to the SDKs' full-screen ad activities, captured in onActivityCreated. They
     * let a finished ad close its own screen without keeping a destroyed activity alive.
     */
    WeakReference<Activity> adViewActivityWf, inmobiActivityWf, youmiActivityWf, vungleActivityWf;

    /**
     * Listener of the most recent playAd call; the AdView callbacks report to this one, while
     * Youmi callbacks use the listener captured per play.
     */
    AdVideoPlayListener currentAdVideoPlayListener;
    enum AdType {
        youmi,
        adview,
        vungle,
        inmobi,
    }

    /**
     * The default order tries Youmi first and falls back to AdView until updateAdshow replaces it.
     */
    public RewordVideoAdManager() {
        adTypes.add(AdType.youmi);
        adTypes.add(AdType.adview);
    }

    /**
     * Double-checked locking on a volatile field builds a single instance and registers its
     * lifecycle callbacks exactly once. The cast requires the context's application context to be
     * an Application.
     */
    public static RewordVideoAdManager instance(Context appContext) {
        if (instance == null) {
            synchronized (RewordVideoAdManager.class) {
                if (instance == null) {
                    instance = new RewordVideoAdManager();
                    Application app = (Application) appContext.getApplicationContext();
                    app.registerActivityLifecycleCallbacks(instance);
                }
            }
        }
        return instance;
    }


    /**
     * Logged-in VIP users never get ads. As a side effect, a failed AdView load with no ready
     * video starts a fresh load, but that load cannot finish before this call returns. So the
     * result reflects only what is already cached, and a ready AdView video can make this return
     * true even when the Youmi list is empty.
     */
    public boolean isAdPlayable(Context context) {
        if (MainApplication.getInstance().getAccountService().isLogin() && MainApplication.getInstance().getAccountService().profile().isVip()) {
            return false;
        }
        if (isAdViewVideoLoadFailed && isAdViewVideoPlayable == false) {
            isAdViewVideoLoadFailed = false;
            loadAdViewVideo(context);
        }
        return isYoumiAdPlayable(context) || isAdViewVideoPlayable;
    }

    public void onAppExit(Context context) {
        VideoAdManager.getInstance(context).onAppExit();
    }

    /**
     * Youmi setup and the video request run on every call, while the AdView preload runs only on
     * the first call; later AdView loads come from playAd or the retry paths.
     */
    public void initAds(Activity activity) {
        AdManager.getInstance(activity).init("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false, false);
        VideoAdManager.getInstance(activity).setUserId(UTDevice.getUtdid(activity));
        VideoAdManager.getInstance(activity).requestVideoAd(activity);
        if (!isInit) {
            isInit = true;
            loadAdViewVideo(activity);
        }
    }


    /**
     * Each call replaces adViewVideoManager with a new instance, so the callbacks below always
     * update the shared flags, whichever instance raised them. The orientation is forced to sensor
     * landscape for every loaded video.
     */
    private void loadAdViewVideo(Context context) {
        adViewVideoManager = new AdViewVideoManager(context.getApplicationContext(), "YOUR_ADVIEW_APP_ID", "YOUR_ADVIEW_POSITION_ID", new AdViewVideoInterface() {
            @Override
            public void onReceivedVideo(String s) {

            }

            @Override
            public void onFailedReceivedVideo(String s) {
                Log.d(TAG, "onFailedReceivedVideo: " + s);
                isAdViewVideoLoadFailed = true;
            }

            @Override
            public void onVideoReady() {
                Log.d(TAG, "onVideoReady: ");
                isAdViewVideoPlayable = true;
            }

            @Override
            public void onVideoStartPlayed() {
                Log.d(TAG, "onVideoStartPlayed: ");
                if (currentAdVideoPlayListener != null) {
                    currentAdVideoPlayListener.onVideoShow();
                }
            }

            // A finished video counts as a completed view: it is reported, the caller is told the
            // ad is gone, and the VAST activity is closed if it is still alive.
            @Override
            public void onVideoFinished() {
                Log.d(TAG, "onVideoFinished: ");
                onAdPlayCompleted(AdType.adview);
                if (currentAdVideoPlayListener != null) {
                    currentAdVideoPlayListener.onVideoDismiss();
                }
                if (adViewActivityWf != null && adViewActivityWf.get() != null) {
                    adViewActivityWf.get().finish();
                }
            }

            // Closing early counts as an interrupted view, with no reward request.
            @Override
            public void onVideoClosed() {
                Log.d(TAG, "onVideoClosed: ");
                onAdPlayInterrupted(AdType.adview);
                if (currentAdVideoPlayListener != null) {
                    currentAdVideoPlayListener.onVideoDismiss();
                }
            }

            @Override
            public void onPlayedError(String s) {
                Log.d(TAG, "onPlayedError: " + s);
            }
        }, false);
        adViewVideoManager.setVideoOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Uses the first ready network in adTypes order; continue skips to the next type and the outer
     * break stops after one play. Example: with the order [adview, youmi], no AdView video ready
     * and a non-empty Youmi list, the Youmi video plays. If nothing is ready, nothing plays and
     * the listener is never called.
     */
    public void playAd(Context context, AdVideoPlayListener adVideoPlayListener) {
        for (AdType type : adTypes) {
            switch (type) {
                case youmi:
                    if (isYoumiAdPlayable(context)) {
                        currentAdVideoPlayListener = adVideoPlayListener;
                        youmiAdplay(context, adVideoPlayListener);
                    } else {
                        continue;
                    }
                    break;
                case adview:
                    if (isAdViewVideoPlayable) {
                        currentAdVideoPlayListener = adVideoPlayListener;
                        // The flag is cleared before playing so a second call cannot replay the
                        // same video. The new load runs after playVideo has used the current
                        // manager, so the next video preloads while this one is shown.
                        isAdViewVideoPlayable = false;
                        adViewVideoManager.playVideo(context);
                        loadAdViewVideo(context);
                    } else {
                        continue;
                    }
                    break;
                default:
                    continue;
            }
            break;
        }
    }


    /**
     * Any exception during the lookup is treated as "no ad available" instead of being passed to
     * callers.
     */
    private boolean isYoumiAdPlayable(Context context) {
        boolean playable = true;
        try {
            b.a(MainApplication.appInstance()).a();
            // playable when the list read from the SDK's internal objects is not empty
            Object sdkInstance = h.a("x.y.a.yl", new Class[]{Context.class}, new Object[]{context});
            Object listHolder = h.a(sdkInstance, "c");
            Object listObj = h.a(listHolder, "d");
            if (listObj == null || !(listObj instanceof List) || ((List) listObj).size() <= 0) {
                playable = false;
            } else {
                playable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            playable = false;
        }
        return playable;
    }

    /**
     * Repeats the AdView retry from isAdPlayable so a failed AdView load is retried whenever a
     * Youmi ad is shown.
     */
    private void youmiAdplay(final Context context, final AdVideoPlayListener adVideoPlayListener) {
        if (isAdViewVideoLoadFailed && isAdViewVideoPlayable == false) {
            isAdViewVideoLoadFailed = false;
            loadAdViewVideo(context);
        }

        final VideoAdListener mVideoListener = new VideoAdListener() {

            @Override
            public void onPlayStarted() {
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onVideoShow();
                }
            }

            @Override
            public void onPlayInterrupted() {
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onVideoDismiss();
                }
                onAdPlayInterrupted(AdType.youmi);
            }

            // A failed play closes the ad activity but records no analytics event and requests no
            // reward.
            @Override
            public void onPlayFailed(int code) {
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onVideoDismiss();
                }
                if (youmiActivityWf != null && youmiActivityWf.get() != null) {
                    youmiActivityWf.get().finish();
                }
            }

            // Only a completed play requests the reward, through onAdPlayCompleted.
            @Override
            public void onPlayCompleted() {
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onVideoDismiss();
                }
                if (youmiActivityWf != null && youmiActivityWf.get() != null) {
                    youmiActivityWf.get().finish();
                }
                onAdPlayCompleted(AdType.youmi);
            }
        };

        final VideoAdSettings videoSettings = new VideoAdSettings();
        videoSettings.setInterruptTips("提前关闭此视频您将无法获得积分奖励。 确定要退出吗？");
        VideoAdManager mVideoAdManager = VideoAdManager.getInstance(MainApplication.appInstance());

        // Both branches use the same listener and settings. In this branch, any reflection failure
        // dismisses the caller's listener, so the UI does not wait for a video that never starts.
        if (Constant.PREF_HIDE_AD_CLOSE_BUTTON) {
            // shows the video through the SDK's internal members instead of showVideoAd
            try {
                a_2.a().a(MainApplication.appInstance());
                a_2.a().a(mVideoListener);

                PrivateUtil.invoke(mVideoAdManager, "a");
                Object requestConfig = PrivateUtil.invoke(mVideoAdManager, "b");

                // set the boolean field "a" of the object returned by b()
                Field field = requestConfig.getClass().getDeclaredField("a");
                field.setAccessible(true);
                field.set(requestConfig, true);

                PrivateUtil.invoke(videoSettings, "a", new Class[]{Object.class}, new Object[]{requestConfig});
                Class<?> mRequestManagerClass = (Class<?>) h.a(mVideoAdManager, "c");

                h.a(mRequestManagerClass, net.youmi.android.normal.common.a.a_2.j(),
                        new Class[]{Context.class, Object.class},
                        h.a(mVideoAdManager, "d"),
                        new Object[]{context, PrivateUtil.invoke(videoSettings, "a")});
            } catch (Exception e) {
                e.printStackTrace();
                if (adVideoPlayListener != null) {
                    adVideoPlayListener.onVideoDismiss();
                }
            }
        } else {
            // Standard path: the SDK shows the video with the interrupt prompt set above.
            mVideoAdManager.showVideoAd(context, videoSettings, mVideoListener);
        }
    }

    /**
     * Matches activities by fully qualified class name, because they belong to the ad SDKs. The
     * activity that opens last overwrites the previous reference.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity.getClass().getName().equals("net.youmi.android.normal.video.VideoActivity")) {
            youmiActivityWf = new WeakReference<>(activity);
        }
        if (activity.getClass().getName().equals("com.inmobi.rendering.InMobiAdActivity")) {
            inmobiActivityWf = new WeakReference<>(activity);
        }
        if (activity.getClass().getName().equals("com.vungle.publisher.VideoFullScreenAdActivity")) {
            vungleActivityWf = new WeakReference<>(activity);
        }
        if (activity.getClass().getName().equals("com.jalnotra.video.vast.activity.VASTAdActivity")) {
            adViewActivityWf = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Clears the matching reference so finish() is never called on a destroyed ad activity.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

        if (activity.getClass().getName().equals("net.youmi.android.normal.video.VideoActivity")) {
            youmiActivityWf = null;
        }
        if (activity.getClass().getName().equals("com.inmobi.rendering.InMobiAdActivity")) {
            inmobiActivityWf = null;
        }
        if (activity.getClass().getName().equals("com.vungle.publisher.VideoFullScreenAdActivity")) {
            vungleActivityWf = null;
        }
        if (activity.getClass().getName().equals("com.jalnotra.video.vast.activity.VASTAdActivity")) {
            adViewActivityWf = null;
        }
    }


    /**
     * Runs the task inline when already on the main looper; otherwise posts it to the main-thread
     * handler.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Replaces the play order with a "#"-separated list; unknown names are dropped. Example:
     * "adview#youmi#foo" becomes [adview, youmi]. Null or empty input, or "#" alone (which splits
     * to zero parts), keeps the current order. "foo" alone clears the list, after which playAd
     * plays nothing.
     */
    public void updateAdshow(String ads) {

        if (TextUtils.isEmpty(ads)) {
            return;
        }

        String[] arr = ads.split("#");
        if (arr == null || arr.length == 0) {
            return;
        }
        adTypes.clear();
        for (String ad : arr) {
            if ("youmi".equals(ad)) {
                adTypes.add(AdType.youmi);
            } else if ("adview".equals(ad)) {
                adTypes.add(AdType.adview);
            } else if ("vungle".equals(ad)) {
                adTypes.add(AdType.vungle);
            } else if ("inmobi".equals(ad)) {
                adTypes.add(AdType.inmobi);
            }
        }
    }


    /**
     * Logs the completion to Umeng under "newvideoadshow", tagged with the network name, and then
     * asks the backend for the reward.
     */
    private void onAdPlayCompleted(AdType type) {
        Map<String, String> map = new HashMap<>();
        map.put("newvideoadshow", "complete");
        map.put("type", type.name());
        MobclickAgent.onEvent(MainApplication.appInstance(), "newvideoadshow", map);
        playVideoAdsSuccess();
    }

    /**
     * Logs the same event with the value "interrupte" and no reward request.
     */
    private void onAdPlayInterrupted(AdType type) {
        Map<String, String> map = new HashMap<>();
        map.put("newvideoadshow", "interrupte");
        map.put("type", type.name());
        MobclickAgent.onEvent(MainApplication.appInstance(), "newvideoadshow", map);
    }



    /**
     * Reports a watched item with id mid for the logged-in user; the returned profile replaces the
     * cached one. Failures are ignored silently, and logged-out users send nothing.
     */
    public void playVideoSuccess(int mid) {
        if (MainApplication.getInstance().getAccountService().isLogin()){
            RetrofitUtil.getService().playSuccess(MainApplication.getInstance().getAccountService().id(), mid)
                    .compose(RetrofitUtil.applySchedulers())
                    .subscribe(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            MainApplication.getInstance().getAccountService().update(userInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        }
    }



    /**
     * Asks the backend to credit the ad reward for the logged-in user. On success the cached
     * profile is updated; on failure a toast tells the user the reward could not be collected.
     * Logged-out users receive no reward and see no message.
     */
    public void playVideoAdsSuccess() {
        if (MainApplication.getInstance().getAccountService().isLogin()){
            RetrofitUtil.getService().playVideoAdSuccess(MainApplication.getInstance().getAccountService().id())
                    .compose(RetrofitUtil.applySchedulers())
                    .subscribe(new Action1<UserInfo>() {
                        @Override
                        public void call(UserInfo userInfo) {
                            MainApplication.getInstance().getAccountService().update(userInfo);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Toast.makeText(MainApplication.appInstance(), "积分奖励领取失败...", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }


    /**
     * Both hooks are no-ops by default, so callers override only the ones they need. onVideoShow
     * fires when playback starts and onVideoDismiss when it ends, fails or is closed.
     */
    public static class AdVideoPlayListener {

        protected void onVideoShow() {

        }

        protected void onVideoDismiss() {

        }
    }


}
