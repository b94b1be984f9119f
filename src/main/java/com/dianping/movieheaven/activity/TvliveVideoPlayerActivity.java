/*
 * Plays a live TV stream full screen. init decodes the stream description from the tvlive query
 * parameter, initView stretches the container to the device's real screen width, and initData
 * fetches the underlying player view. Each onResume starts playback, asking for confirmation when
 * not on Wi-Fi, and hides navigation half a second later. Each onPause stops it, so returning
 * restarts the stream.
 */
package com.dianping.movieheaven.activity;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.TVLiveModel;
import com.dianping.movieheaven.view.TvliveVideoView;
import com.milk.base.BaseActivity;
import com.milk.utils.NetUtils;

import tcking.github.com.giraffeplayer.IjkVideoView;

/**
 * 在线直播播放器
 */
public class TvliveVideoPlayerActivity extends BaseActivity {
    public static final String TAG = TvliveVideoPlayerActivity.class.getSimpleName();
    @BindView(R.id.activity_tvlive)            FrameLayout frameLayout;
    @BindView(R.id.activity_videoplay_view)     TvliveVideoView    activityVideoplayView;

    private boolean hasErrer = false;

    TVLiveModel tvLiveModel;
    /**
     * Bound to the main looper so the delayed navigation hiding touches views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_tvlive_videoplay);
        // The parsed model is passed unchanged to every startPlayVideo call.
        tvLiveModel = JSON.parseObject(getQueryParameter("tvlive"), TVLiveModel.class);
    }

    @Override
    protected boolean fullScreen() {
        return true;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // The screen stays on while this window is shown; the flag is set before the content
        // layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        ViewGroup.LayoutParams param = frameLayout.getLayoutParams();
        // Uses the full physical width rather than the app-area width from DisplayMetrics.
        param.width = getRealScreentWidth();
        frameLayout.setLayoutParams(param);
    }

    @Override
    public void initData() {
        // onResume starts playback only once this field is set.
        mVideoView = activityVideoplayView.getVideoView();
        activityVideoplayView.setOnCompletionListener(new TvliveVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (! hasErrer) {
                }
            }
        });
        activityVideoplayView.setLockListener(new TvliveVideoView.OnLockListener() {
            @Override
            public void onLock(boolean lock) {

            }
        });
    }

    private void initPlay() {
        if (NetUtils.isWifi(this)) {
            activityVideoplayView.startPlayVideo(tvLiveModel);
        } else {
            // On mobile data a dialog asks first: Continue plays, Cancel closes the activity.
            new MaterialDialog.Builder(this)
                .title("提醒")
                .content("使用数据流量观看视频会消耗大量流量,是否继续观看")
                .positiveText("继续")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activityVideoplayView.startPlayVideo(tvLiveModel);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Skips playback if initData has not yet set mVideoView.
        if (mVideoView != null) {
            initPlay();
        }
        // Runs on every resume, 500 ms later, whether or not playback started.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activityVideoplayView.hideNavigation(true);
            }
        }, 500);
    }

    private IjkVideoView mVideoView;

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means a return to the activity goes through initPlay again, including the
        // mobile-data prompt.
        activityVideoplayView.stopPlayVideo();
    }

    /**
     * Starts from metrics.widthPixels and replaces it with the raw width read by reflection when
     * the API level allows; for example, if the call throws on API 15 the widthPixels value is
     * returned unchanged.
     */
    private int getRealScreentWidth() {
        int real_width;
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        real_width = metrics.widthPixels;
        // API 14 to 16 use getRawWidth, 17 and up use getRealSize, and below 14 widthPixels is
        // kept; any exception is ignored.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
            try {
                real_width = (Integer) Display.class.getMethod("getRawWidth").invoke(d);
            } catch (Exception e) {
            }
        else if (Build.VERSION.SDK_INT >= 17)
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                real_width = realSize.x;
            } catch (Exception e) {
            }
        return real_width;
    }

}
