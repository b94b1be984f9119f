/*
 * A FrameLayout-based player screen that inflates its controls, binds them, and registers itself
 * as the IjkVideoView's player callbacks, seek-bar listener, click handler and touch-gesture
 * handler. startPlayVideo chooses the player and the route (the raw path or a local proxy URL),
 * may play an ad first, and then sets the URI. onPrepared seeks to a resume position and starts
 * playback, while onInfo and onError handle buffering pauses and up to three retries. The fields
 * mShowing, isLocked and isLan drive showOrHideControllerView; three handlers refresh progress,
 * auto-hide the bars and poll buffering or play info. Subclasses supply completion, resume
 * position, error, back and play-info handling.
 */
package com.dianping.movieheaven.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.ads.RewordVideoAdManager;
import com.dianping.movieheaven.app.Constant;
import com.dianping.movieheaven.busEvent.MediaPlayerChangeEvent;
import com.dianping.movieheaven.busEvent.RxBus;
import com.dianping.movieheaven.dlna.DLNAContainer;
import com.dianping.movieheaven.dlna.DLNAControlView;
import com.dianping.movieheaven.dlna.DevicesListDialog;
import com.dianping.movieheaven.utils.LocalProxyServer;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.dianping.movieheaven.utils.StringUtils;
import com.milk.utils.Log;
import com.milk.utils.ViewUtil;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import org.cybergarage.upnp.Device;

import rx.Subscription;
import rx.functions.Action1;

import tcking.github.com.giraffeplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放控制的视图
 */

public abstract class BaseVideoView extends FrameLayout implements View.OnClickListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener, GestureDetector.OnGestureListener, View.OnTouchListener {

    public static final String TAG = BaseVideoView.class.getSimpleName();
    @BindView(R.id.btn_player_lock)
    ImageButton btnPlayLock;
    @BindView(R.id.view_title_bar)
    LinearLayout topBar;
    @BindView(R.id.imgBtnBack)
    ImageButton btnBack;
    @BindView(R.id.rtlController)
    LinearLayout bottomController;
    @BindView(R.id.imgBtnPlayOrPause)
    ImageButton btnPlayOrPause;
    @BindView(R.id.imgBtnFullScreen)
    ImageButton imgBtnFullScreen;
    @BindView(R.id.skBarTime)
    SeekBar mProgress;
    @BindView(R.id.tvCurrentTimeMini)
    TextView tvCurrentTimeMini;
    @BindView(R.id.tvDurationTime)
    TextView tvDurationTime;
    @BindView(R.id.video_view_movie_hds)
    TextView tvHds;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.gesture_iv_progress)
    ImageView gesture_iv_progress;
    @BindView(R.id.geture_tv_progress_time)
    TextView geture_tv_progress_time;
    @BindView(R.id.geture_tv_bright_percentage)
    TextView geture_tv_bright_percentage;
    @BindView(R.id.gesture_iv_player_bright)
    ImageView gesture_iv_player_bright;
    @BindView(R.id.geture_tv_volume_percentage)
    TextView geture_tv_volume_percentage;
    @BindView(R.id.gesture_iv_player_volume)
    ImageView gesture_iv_player_volume;
    @BindView(R.id.gesture_progress_layout)
    RelativeLayout gesture_progress_layout;
    @BindView(R.id.gesture_bright_layout)
    RelativeLayout gesture_bright_layout;
    @BindView(R.id.gesture_volume_layout)
    RelativeLayout gesture_volume_layout;
    @BindView(R.id.video_view_dlna)
    DLNAControlView dlnaControlView;
    @BindView(R.id.video_view_play)
    FrameLayout frameLayoutVideoView;
    @BindView(R.id.video_view_ad)
    FrameLayout frameLayoutAdView;
    @BindView(R.id.video_view_tv_dlna)
    TextView tvDlna;
    @BindView(R.id.tvDriverMini)
    TextView tvDriverMini;
    @BindView(R.id.video_view_tv_select_video)
    TextView tvSelectVideo;
    @BindView(R.id.video_view_tv_download)
    TextView tvDownload;
    /**
     * Values stored in GESTURE_FLAG. 0 means no mode has been chosen for the current touch yet.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;
    private static final int GESTURE_MODIFY_VOLUME = 2;
    private static final int GESTURE_MODIFY_BRIGHT = 3;
    /**
     * Measured in dp and converted with dp2px on each scroll event. A per-event delta smaller than
     * this, in either direction, changes neither volume nor progress.
     */
    private static final float STEP_VOLUME = 2f;// 协调音量滑动时的步长，避免每次滑动都改变，导致改变过快
    private static final float STEP_PROGRESS = 2f;// 协调进度滑动时的步长，避免每次滑动都改变，导致改变过快
    private AudioManager audiomanager;
    /**
     * maxVolume is read once in initView. currentVolume is read again on every volume scroll, so
     * changes made outside this view are picked up.
     */
    private int maxVolume, currentVolume;
    /**
     * Set in onDown and cleared at the end of every onScroll, so the gesture mode is decided only
     * by the first scroll of each touch.
     */
    private boolean firstScroll = false;// 每次触摸屏幕后，第一次scroll的标志
    /**
     * Reset to 0 on ACTION_UP in onTouch, which ends the mode for that touch.
     */
    private int GESTURE_FLAG = 0;// 1,调节进度，2，调节音量,3.调节亮度
    private GestureDetector gestureDetector;
    @BindView(R.id.videoview)
    IjkVideoView videoView;
    @BindView(R.id.tvInfoSpeed)
    TextView tvInfoSpeed;
    @BindView(R.id.video_view_tip)
    LinearLayout viewTip;
    @BindView(R.id.infoProgressBar)
    ProgressBar progressBar;
    /**
     * Message code for mHandler's progress loop. The handler reposts this code to itself.
     */
    private static final int SHOW_PROGRESS = 2;
    private String videoTitle = "";
    /**
     * Starts true because the bars are visible right after inflation. The constructor's delayed
     * hide message then turns it false.
     */
    private boolean mShowing = true;
    /**
     * Cached by setProgress. The seek listener uses it to turn the 0..1000 bar position back into
     * milliseconds.
     */
    private long mDuration;
    private boolean mDragging = false;
    private boolean isLocal = false;
    private boolean isLocked = false;
    private OnLockListener lockListener;
    /**
     * A value of -1 means the window brightness has not been sampled during the current gesture.
     * onTouch restores -1 on ACTION_UP.
     */
    private float mBrightness = -1f; // 亮度

    /**
     * The gesture seek target in milliseconds. It is copied from the player position while no
     * gesture mode is active, then stepped by 3 s per qualifying scroll.
     */
    long playingTime;//播放时间
    private OnFullScreenListener fullScreenListener;
    /**
     * Holds the raw path as given. Retry and DLNA URLs are rebuilt from it rather than from the
     * proxied URL.
     */
    protected String playPath;//本地文件路径或者url等
    protected boolean isLan = false;//是否横屏
    private Context context;

    /**
     * Progress loop: each tick refreshes the bar, then reposts itself timed to the next whole
     * second of playback. For example, pos 12350 gives a delay of 1000 - 350 = 650 ms. The loop
     * stops while dragging or while the bars are hidden. showOrHideControllerView(true),
     * onPrepared, setVideoViewHeight(false) and onStopTrackingTouch restart it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    long pos = setProgress();
                    if (!mDragging && mShowing) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };

    /**
     * Any message hides the controller. Only what = 0 is ever posted, and showOrHideControllerView
     * removes pending ones before scheduling a new one.
     */
    private Handler hideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showOrHideControllerView(false);
        }
    };

    public BaseVideoView(Context context) {
        this(context, null);
    }

    /**
     * Inflates with attachToRoot into this view and binds the views before initView, which uses
     * them. Then it schedules the first auto-hide 4000 ms later.
     */
    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.video_view, this, true);
        ButterKnife.bind(this);
        initView(context);
        hideHandler.sendEmptyMessageDelayed(0, 4000);
    }

    /**
     * Wires this object as listener for clicks, player events, touch and the seek bar. The
     * select-episode and download buttons start hidden; only setVideoViewHeight(true) reveals
     * them, and only when the subclass asks.
     */
    private void initView(Context context) {
        tvTitle.setText(videoTitle);
        btnPlayLock.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnPlayOrPause.setOnClickListener(this);
        imgBtnFullScreen.setOnClickListener(this);
        tvHds.setOnClickListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnInfoListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.requestFocus();
        setOnTouchListener(this);

        tvDlna.setOnClickListener(this);
        tvSelectVideo.setOnClickListener(this);
        tvSelectVideo.setVisibility(GONE);
        tvDownload.setOnClickListener(this);
        tvDownload.setVisibility(GONE);
        //进度条
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        // The bar runs 0..1000, so progress is per-mille of the duration; setProgress and the seek
        // listener both rely on this scale.
        mProgress.setMax(1000);
        //创建手势监听
        gestureDetector = new GestureDetector(context, this);
        // With an OnTouchListener that returns false, the view's own onTouchEvent must claim
        // ACTION_DOWN. Being long-clickable makes it do so, so the following move events keep
        // reaching onTouch and the GestureDetector.
        setLongClickable(true);
        gestureDetector.setIsLongpressEnabled(true);
        audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

        if (needDlan()) {
            tvDlna.setVisibility(VISIBLE);
            // When the DLNA control view stops, its position is kept in dlnaResumePosition and
            // local playback restarts from playPath. seek() then prefers that stored position in
            // onPrepared.
            dlnaControlView.setListener(new DLNAControlView.Listener() {
                @Override
                public void onStop(int position) {
                    dlnaResumePosition = position;
                    dlnaControlView.setVisibility(GONE);
                    startPlayVideo(playPath);
                }
            });
        }
    }

    /**
     * Set only when a buffering start paused a playing video, so the buffering end resumes exactly
     * what buffering paused and not a video the user paused.
     */
    private boolean needResume;

    public void setVideoTitle(String title) {
        videoTitle = title;
        tvTitle.setText(videoTitle);
    }


    /**
     * Starts true. startPlayVideo turns it off for local .mp4 and .concat paths, and any
     * MediaPlayerChangeEvent turns it off too. Nothing in this class sets it back to true, so it
     * stays off for later paths.
     */
    protected boolean usingExoPlayer = true;

    public String getPlayPath() {
        return playPath;
    }

    /**
     * Cleared on every startPlayVideo and set when an ad starts. A subclass of type
     * MovieTvVideoView gets at most one ad per play call, from fullScreen(true).
     */
    private boolean isShowAd = false;

    /**
     * 播放视频
     *
     * @param path
     */
    public void startPlayVideo(final String path) {
        //先隐藏清晰度
        tvHds.setVisibility(GONE);
        // Resets the tip to the plain buffering text and shows the spinner, which onError may have
        // hidden on an earlier path.
        TextView tvInfo = (TextView) viewTip.findViewById(R.id.tvInfoTip);
        String info = "<font color=#cc0029>缓冲中....</font>";
        tvInfo.setText(Html.fromHtml(info));
        progressBar.setVisibility(VISIBLE);
        isShowAd = false;
        // Each new path gets a fresh budget of three retries in onError.
        retryCount = 0;
        isLocal = !path.startsWith("http://") && !path.startsWith("https://");
        // Calls the native play method with the raw path. If the native code cannot be linked, the
        // process exits instead of continuing without it.
        try {
            play(path);
        } catch (UnsatisfiedLinkError unsatisfied) {
            System.exit(0);
        }
        playPath = path;
        // The hardware-decode preference defaults to false when it has never been stored.
        videoView.setUsingMediaCodec(PreferenceManager.getInstance().getBooleanValue("allowHardDecode", false));
        // Local .concat or .mp4 paths force the ExoPlayer flag off. Every other path keeps the
        // flag's current value.
        usingExoPlayer = isLocal && (path.endsWith(".concat") || path.endsWith(".mp4")) ? false : usingExoPlayer;
        videoView.setUsingExoPlayer(usingExoPlayer);
        final String finalPath = !usingExoPlayer && !isLocal ? "http://" + LocalProxyServer.getLocalIpAddress() + ":8902/MoviePlay?path=" + URLEncoder.encode(path) : path;
        if (viewTip.getVisibility() == GONE) {
            viewTip.setVisibility(VISIBLE);
        }
        // Hides the DLNA button until onPrepared calls initDLNA, which shows it again.
        tvDlna.setVisibility(GONE);
        //开始播放视频
        if (!(this instanceof MovieTvVideoView) && Constant.PREF_SHOW_AD && !isShowAd && RewordVideoAdManager.instance(getContext()).isAdPlayable(getContext())) {
            Toast.makeText(getContext(), "进入广告...", Toast.LENGTH_SHORT).show();
            isShowAd = true;
            RewordVideoAdManager.instance(getContext()).playAd(getContext(), new RewordVideoAdManager.AdVideoPlayListener() {
                @Override
                protected void onVideoDismiss() {
                    super.onVideoDismiss();
                    videoView.setVideoURI(Uri.parse(finalPath));
                }
            });
        } else {
            //视频开始播放
            videoView.setVideoURI(Uri.parse(finalPath));
        }
    }

    /**
     * Created on the first initDLNA call and reused afterwards. Until then, clicking the DLNA
     * button does nothing.
     */
    private DevicesListDialog mDevicesListDialog;

    /**
     * 初始化dlna
     */
    private void initDLNA() {
        // Runs on every onPrepared while needDlan() is true. Only the first call builds the dialog
        // and its listener.
        tvDlna.setVisibility(VISIBLE);
        if (mDevicesListDialog == null) {
            mDevicesListDialog = new DevicesListDialog(getContext());
            mDevicesListDialog.setSelectDeviceListener(new DevicesListDialog.SelectDeviceListener() {
                @Override
                public void selected(Device device) {
                    String url;
                    DLNAContainer.getInstance().setSelectedDevice(device);
                    // Captures the local position in whole seconds before stopping the local
                    // player, then hands it to the DLNA view with the title.
                    int position = videoView.getCurrentPosition() / 1000;
                    videoView.stopPlayback();
                    dlnaControlView.setVisibility(VISIBLE);
                    if (isLocal) {
                        url = "http://" + LocalProxyServer.getLocalIpAddress() + ":8902" + playPath;
                    } else {
                        // A remote path goes through MoviePlay. Without ExoPlayer, "&m3u8=true" is
                        // appended before encoding, so the flag travels inside the encoded path
                        // value.
                        url = "http://" + LocalProxyServer.getLocalIpAddress() + ":8902/MoviePlay?path=" + URLEncoder.encode((playPath + (usingExoPlayer ? "" : "&m3u8=true")));
                    }
                    dlnaControlView.play(videoTitle, url, position);
                }
            });
        }
    }

    /**
     * 设置视频尺寸
     * landscape 表示横屏
     */
    public void setVideoViewHeight(boolean landscape) {
        // The height fits the orientation. Landscape uses the real screen height, and portrait
        // uses half the real screen width, so a 1080-pixel-wide screen gives 540. The isLan flag
        // set here then steers the lock button and navigation handling elsewhere.
        ViewGroup.LayoutParams param = getLayoutParams();
        isLan = landscape;
        if (landscape) {
            // 横屏
            param.height = getScreenHeight();
            // The lock button appears only when the bars are currently showing;
            // showOrHideControllerView shows or hides it later.
            if (mShowing) {
                btnPlayLock.setVisibility(View.VISIBLE);
            }
            imgBtnFullScreen.setVisibility(GONE);
            if (needShowSelectVideoViewWhenLan()) {
                tvSelectVideo.setVisibility(VISIBLE);
                tvDownload.setVisibility(VISIBLE);
            }
        } else {
            // 竖屏
            btnPlayLock.setVisibility(View.GONE);
            if (imgBtnFullScreen.getVisibility() == GONE) {
                imgBtnFullScreen.setVisibility(VISIBLE);
            }
            // Leaving landscape brings the bars back if they were hidden and restarts the progress
            // loop so the times are current.
            hideNavigation(false);
            // 显示顶部操作栏
            if (topBar.getVisibility() == View.GONE) {
                mShowing = true;
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                topBar.setVisibility(View.VISIBLE);
                bottomController.setVisibility(View.VISIBLE);
            }
            param.height = (int) (getScreenWidth() * 0.5);
            if (needShowSelectVideoViewWhenLan()) {
                tvSelectVideo.setVisibility(GONE);
                tvDownload.setVisibility(GONE);
            }
        }
        setLayoutParams(param);
    }

    /**
     * Overwritten on every getRealScreentData call; getScreenHeight and getScreenWidth read them
     * right after refreshing them.
     */
    int realHeight = 0;
    int realWidth = 0;

    /**
     * 获取真实的宽高
     */
    public void getRealScreentData() {
        // Requires the view's context to be an Activity; the cast fails otherwise.
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        realHeight = dm.heightPixels;
        realWidth = dm.widthPixels;
        // Starts from the DisplayMetrics size. On API 14–16 it replaces that size with the
        // reflective raw size, and on API 17+ with getRealSize. A reflective failure is swallowed,
        // which leaves the metrics values in place.
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                realHeight = (Integer) mGetRawH.invoke(display);
                realWidth = (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {

            }
        } else if (Build.VERSION.SDK_INT >= 17) {
            try {
                Point point = new Point();
                Method mGetRealSize = Display.class.getMethod("getRealSize", Point.class);
                mGetRealSize.invoke(display, point);
                realHeight = point.y;
                realWidth = point.x;
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取屏幕的高度
     */
    private int getScreenHeight() {
        // Queries the display again on every call; onScroll calls the width and height getters on
        // each scroll event.
        getRealScreentData();
        return realHeight;
    }


    /**
     * 获取屏幕的宽度
     */
    private int getScreenWidth() {
        getRealScreentData();
        return realWidth;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_player_lock: //点击播放锁
                // Toggling the lock tells the listener first. The controller is then shown only
                // when unlocked; locking hides the bars, including the lock button.
                isLocked = !isLocked;
                if (lockListener != null) {
                    lockListener.onLock(isLocked);
                }
                if (isLocked) {
                    btnPlayLock.setBackgroundResource(R.drawable.action_btn_locked);
                } else {
                    btnPlayLock.setBackgroundResource(R.drawable.action_btn_unlock);
                }
                showOrHideControllerView(!isLocked);
                break;
            case R.id.imgBtnBack: //点击返回
                // The back button leaves fullscreen. It notifies the listener, lets the subclass
                // handle the back action, clears the fullscreen window flags and resizes for
                // portrait.
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreen(false);
                }
                handlerBackPress();
                fullScreen(false);
                setVideoViewHeight(false);
                break;
            case R.id.imgBtnPlayOrPause:
                if (videoView.isPlaying()) {
                    // The icon shows the action the next press will take: a play icon while
                    // paused, a pause icon while playing.
                    btnPlayOrPause.setImageResource(R.drawable.action_btn_play);
                    videoView.pause();
                } else {
                    btnPlayOrPause.setImageResource(R.drawable.action_btn_pause);
                    videoView.start();
                }
                break;
            case R.id.imgBtnFullScreen: //点击全屏
                if (fullScreenListener != null) {
                    fullScreenListener.onFullScreen(true);
                }
                fullScreen(true);
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                setVideoViewHeight(true);
                break;
            case R.id.video_view_tv_dlna:
                // Does nothing until the first onPrepared has built the device dialog.
                if (mDevicesListDialog != null) {
                    mDevicesListDialog.show();
                }
                break;
            case R.id.video_view_tv_select_video: //选择剧集
                // Delegates to the subclass hook; the base implementation does nothing.
                selectVideo();
                break;
            case R.id.video_view_tv_download: //下载
                showDownloadVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 子类可实现
     */
    protected void selectVideo() {


    }

    /**
     * 显示下载视图
     */
    protected void showDownloadVideo() {

    }

    /**
     * Defaults to false, so the episode and download buttons stay hidden in landscape unless a
     * subclass opts in.
     */
    protected boolean needShowSelectVideoViewWhenLan() {
        return false;
    }

    /**
     * Defaults to true. A subclass returning false removes DLNA setup from initView and
     * onPrepared.
     */
    protected boolean needDlan() {
        return true;
    }


    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Declared native; its implementation lives in the library loaded by the static block.
     */
    public static native String token(long time);

    @Override
    public abstract void onCompletion(IMediaPlayer mp);

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Keeps the player so that handlerInfo's polling messages can pass it to onBufferingUpdate
        // and updateVideoPlayInfo.
        mediaplayer = mp;
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                // When buffering starts during playback, the video is paused, the play button is
                // disabled and needResume records that the pause came from buffering.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnPlayOrPause.setClickable(false);
                    btnPlayOrPause.setImageResource(R.drawable.action_btn_play);
                    needResume = true;
                    showOrHideControllerView(true);
                }
                // Swaps the polling: the play-info loop (666) stops and the buffering loop (555)
                // starts. The buffering-end branch swaps them back.
                handlerInfo.removeMessages(666);
                handlerInfo.sendEmptyMessage(555);
                viewTip.setVisibility(VISIBLE);
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (needResume) {
                    needResume = false;
                    videoView.start();
                }
                viewTip.setVisibility(GONE);
                btnPlayOrPause.setClickable(true);
                btnPlayOrPause.setImageResource(R.drawable.action_btn_pause);
                // When buffering ends, the tip is hidden, the button is re-enabled and the bars
                // are hidden, so the picture is clear again. The method returns true for every
                // info code, including unhandled ones.
                showOrHideControllerView(false);
                handlerInfo.removeMessages(555);
                handlerInfo.sendEmptyMessage(666);
                break;
        }
        return true;
    }


    /**
     * Subclass resume position in milliseconds. A value of 0 or less means start from the
     * beginning.
     */
    public abstract long seekTo();

    private IMediaPlayer mediaplayer;

    /**
     * Native method that startPlayVideo calls with the raw path before setting up the player.
     */
    public native int play(String path);

    /**
     * Set only by the DLNA stop listener, and not cleared in this class, so once positive it takes
     * priority over seekTo() on later prepares.
     */
    int dlnaResumePosition;

    private long seek() {
        // For example, dlnaResumePosition 0 and seekTo() 45000 give 45000, while
        // dlnaResumePosition 120 gives 120.
        return dlnaResumePosition > 0 ? dlnaResumePosition : seekTo();
    }

    //视频资源已经准备好了。
    @Override
    public void onPrepared(IMediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        // The DLNA dialog is set up once the player is ready, so device selection can read a valid
        // current position.
        if (needDlan()) {
            initDLNA();
        }
        viewTip.setVisibility(View.GONE);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        btnPlayOrPause.setImageResource(R.drawable.action_btn_pause);
        btnPlayOrPause.setClickable(true);
        // seek() is evaluated twice, so the subclass seekTo() may run twice per prepare.
        if (seek() > 0) {
            videoView.seekTo((int) seek());
        }
        videoView.start();
    }


    /**
     * Reset to 0 by startPlayVideo and counted up by onError.
     */
    int retryCount = 0; //重试次数

    /**
     * 播放出错时重试,超过3次提示失败
     *
     * @param mp
     * @param what
     * @param extra
     * @return
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError");
        // The pre-increment allows three retries. Errors 1, 2 and 3 reload the source; the fourth
        // error shows the failure text, hides the spinner and hands off to handlerLoadVideoError.
        if (++retryCount > 3) {
            Toast.makeText(getContext(), "播放失败...", Toast.LENGTH_SHORT).show();
            TextView textView = (TextView) viewTip.findViewById(R.id.tvInfoTip);
            textView.setText("糟糕,资源加载失败了,请给我们反馈吧");
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            handlerLoadVideoError();
        } else {
            // A retry reuses the current ExoPlayer choice. A remote path without ExoPlayer is
            // routed through the proxy on localhost rather than the device IP used in
            // startPlayVideo.
            videoView.setUsingExoPlayer(usingExoPlayer);
            String path = playPath;
            if (!usingExoPlayer && !isLocal) {
                path = "http://localhost:8902/MoviePlay?path=" + URLEncoder.encode(playPath);
            }
            videoView.setVideoURI(Uri.parse(path));
            Log.d(TAG, "播放失败. 尝试重试:" + retryCount);
        }

        // Returns true on every error, including retries, so the player treats the error as
        // handled.
        return true;
    }

    /**
     * 处理加载出错
     */
    public abstract void handlerLoadVideoError();

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Besides the player callback, handlerInfo's 500 ms loop also calls this with the view's
        // buffer percentage.
        String info = "<font color=#cc0029>缓冲中....</font><font color=#ffcc00>" + Integer.toString(percent) + "%</font>";
        TextView tvInfo = (TextView) viewTip.findViewById(R.id.tvInfoTip);
        tvInfo.setText(Html.fromHtml(info));
        tvInfo.setVisibility(View.VISIBLE);
        // Scales the percentage to the 0..1000 bar, so 37% becomes 370.
        mProgress.setSecondaryProgress(percent * 10);
    }

    /**
     * 必须重写,处理返回操作
     */
    public abstract void handlerBackPress();

    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Stops the progress ticks while the thumb is held, so a tick cannot move the thumb
            // under the finger.
            mDragging = true;
            mHandler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Maps the thumb to milliseconds for the label only. For example, mDuration 600000 at
            // progress 250 gives 150000 ms; the actual seek waits for the release.
            long newposition = (mDuration * progress) / 1000L;
            String time = StringUtils.generateTime(newposition);
            if (tvCurrentTimeMini != null) {
                tvCurrentTimeMini.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Seeks once, on release, using the same mapping. The progress loop restarts 1 s later
            // so the player can report the new position first.
            videoView.seekTo((int) ((mDuration * bar.getProgress()) / 1000L));
            mHandler.removeMessages(SHOW_PROGRESS);
            mDragging = false;
            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
        }
    };


    /**
     * Created in onAttachedToWindow and released in onDetachedFromWindow.
     */
    Subscription subscription = null;

    @Override
    protected void onDetachedFromWindow() {
        // Removes every pending message of the three handlers, which stops their self-reposting
        // loops from touching a detached view. Then it drops the bus subscription.
        super.onDetachedFromWindow();
        handlerInfo.removeMessages(555);
        handlerInfo.removeMessages(666);
        mHandler.removeMessages(SHOW_PROGRESS);
        hideHandler.removeMessages(0);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here is harmless for scrolls, because onTouch relies on the
        // long-clickable view to keep receiving the touch stream.
        firstScroll = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Mode selection happens only on the first scroll of a touch. A horizontal-dominant move
        // picks progress. Otherwise the start x picks the mode: right of 3/5 of the screen width
        // picks volume, and left of 2/5 picks brightness. On a 1920-pixel-wide screen, that means
        // above 1152 for volume and below 768 for brightness. Starting in the middle fifth picks
        // nothing, and that touch does nothing.
        if (e1 == null || e2 == null)
            return false;
        float mOldX = e1.getX(), mOldY = e1.getY();
        int y = (int) e2.getY();
        if (GESTURE_FLAG == 0) {
            // While no mode is active, the playback position is copied, so a progress gesture
            // starts from where the video is.
            playingTime = videoView.getCurrentPosition();
        }
        if (firstScroll) {// 以触摸屏幕后第一次滑动为标准，避免在屏幕上操作切换混乱
            // 横向的距离变化大则调整进度，纵向的变化大则调整音量
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                gesture_progress_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.GONE);
                gesture_bright_layout.setVisibility(View.GONE);
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;

            } else if (mOldX > getScreenWidth() * 3.0 / 5) {// 音量
                gesture_volume_layout.setVisibility(View.VISIBLE);
                gesture_bright_layout.setVisibility(View.GONE);
                gesture_progress_layout.setVisibility(View.GONE);
                GESTURE_FLAG = GESTURE_MODIFY_VOLUME;

            } else if (mOldX < getScreenWidth() * 2.0 / 5) {
                gesture_bright_layout.setVisibility(View.VISIBLE);
                gesture_volume_layout.setVisibility(View.GONE);
                gesture_progress_layout.setVisibility(View.GONE);
                GESTURE_FLAG = GESTURE_MODIFY_BRIGHT;
            }

        }
        // 如果每次触摸屏幕后第一次scroll是调节进度，那之后的scroll事件都处理音量或进度，
        // 只有当前模式满足的时候才走本分支，避免这一次是音量，第二次又成了进度
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {

            // distanceX=lastScrollX-currentScrollX，therefore，screen_width>distanceX>-screen_width
            if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动
                long videoTotalTime = videoView.getDuration();// 获取视频总时长，millis
                // A positive distanceX means the finger moved left, which rewinds 3 s per
                // qualifying event and floors the target at 0.
                if (distanceX >= ViewUtil.dp2px(getContext(), STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
                    gesture_iv_progress.setImageResource(R.drawable.action_btn_rewind);
                    if (playingTime > 3000) {// 避免为负
                        playingTime -= 3000;// scroll方法执行一次快退3秒
                    } else {
                        playingTime = 0;
                    }

                } else if (distanceX <= -ViewUtil.dp2px(getContext(), STEP_PROGRESS)) {// 快进
                    gesture_iv_progress.setImageResource(R.drawable.action_btn_forward);
                    // Forward steps of 3 s are allowed only while more than 16 s remain. Past
                    // that, the target snaps to 10 s before the end. For example, with duration
                    // 600000 and playingTime 590000, the target becomes 590000.
                    if (playingTime < videoTotalTime - (10000 + 6000)) {// 避免超过总时长
                        playingTime += 3000; // scroll方法执行一次快进3秒
                    } else {
                        playingTime = videoTotalTime - 10000;
                    }

                }
                if (playingTime < 0) {
                    playingTime = 0;
                }
                geture_tv_progress_time.setText(StringUtils.generateTime(playingTime) + "/" + StringUtils.generateTime(videoTotalTime));
                // Seeks on every qualifying event, not on release, so playback follows the finger.
                videoView.seekTo((int) playingTime);// 这句是真正改变播放进度的代码
            }
        }
        // 如果每次触摸屏幕后第一次scroll是调节音量，那之后的scroll事件都处理音量进度，
        else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {

            currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
                // A positive distanceY means the finger moved up, which raises the volume by one
                // step up to maxVolume. Moving down lowers it to 0, where the mute icon is shown.
                if (distanceY >= ViewUtil.dp2px(getContext(), STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
                    if (currentVolume < maxVolume) {// 为避免调节时不出现musicDialog
                        currentVolume++;
                    }
                    gesture_iv_player_volume.setImageResource(R.drawable.action_btn_volumdown);
                } else if (distanceY <= -ViewUtil.dp2px(getContext(), STEP_VOLUME)) {// 音量调小
                    if (currentVolume > 0) {
                        currentVolume--;
                        if (currentVolume == 0) {// 静音，设定静音独有的图片
                            gesture_iv_player_volume.setImageResource(R.drawable.action_btn_volummute);
                        }
                    }
                }
                // Integer percentage, so 7 of 15 shows 46%. Flags 0 set the volume without system
                // UI.
                int percentage = (currentVolume * 100) / maxVolume;
                geture_tv_volume_percentage.setText(percentage + "%");
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

            }
        } else if (GESTURE_FLAG == GESTURE_MODIFY_BRIGHT) {
            gesture_iv_player_bright.setImageResource(R.drawable.action_btn_brightness);
            // The window brightness is sampled once per gesture. The system-default value
            // (negative) or 0 becomes 0.5, and the value is floored at 0.01.
            if (mBrightness < 0) {
                mBrightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
                if (mBrightness <= 0.00f)
                    mBrightness = 0.50f;
                if (mBrightness < 0.01f)
                    mBrightness = 0.01f;
            }
            WindowManager.LayoutParams lpa = ((Activity) getContext()).getWindow().getAttributes();
            // Uses the total vertical travel since the touch began, divided by screen height,
            // added to the sampled value. Swiping up half the screen from 0.5 reaches 1.0. The
            // result is clamped to 0.01..1.0.
            lpa.screenBrightness = mBrightness + (mOldY - y) / getScreenHeight();
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            ((Activity) getContext()).getWindow().setAttributes(lpa);
            geture_tv_bright_percentage.setText((int) (lpa.screenBrightness * 100) + "%");
        }
        // Cleared even when the middle band chose no mode, so that touch never picks one.
        firstScroll = false;// 第一次scroll执行完成，修改标志
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Finger up ends the gesture: the mode and the brightness sample are reset and all three
        // overlays are hidden.
        if (event.getAction() == MotionEvent.ACTION_UP) {// 手指离开屏幕后，重置调节音量或进度的标志
            GESTURE_FLAG = 0;
            mBrightness = -1f;
            gesture_volume_layout.setVisibility(View.GONE);
            gesture_bright_layout.setVisibility(View.GONE);
            gesture_progress_layout.setVisibility(View.GONE);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //touch 展示,隐藏操作栏均可

            showOrHideControllerView(!mShowing);


        }
        // When locked, events are consumed without reaching the detector, so no seek, volume or
        // brightness gesture can run.
        return isLocked ? true : gestureDetector.onTouchEvent(event);//最后再gesture touch时间 to 处理滑动手势
    }

    /**
     * 更新播放信息
     *
     * @param mp 播放进度信息由此提供
     */
    public abstract void updateVideoPlayInfo(IMediaPlayer mp);

    /**
     * Runs on the main looper. Message 555 refreshes the buffering text every 500 ms, and 666
     * calls the subclass play-info update every 1500 ms. onInfo switches between the two loops.
     */
    private Handler handlerInfo = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 555) {
                onBufferingUpdate(mediaplayer, videoView.getBufferPercentage());
                handlerInfo.sendEmptyMessageDelayed(555, 500);
            } else if (msg.what == 666) {
                updateVideoPlayInfo(mediaplayer);
                handlerInfo.sendEmptyMessageDelayed(666, 1500);
            }
        }
    };

    /**
     * 设置进度条信息
     *
     * @return
     */
    private long setProgress() {
        // Returns 0 while dragging, so the tick alignment in mHandler falls back to a full second.
        if (videoView == null || mDragging) {
            return 0;
        }
        long position = videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        mDuration = duration;
        if (mProgress != null) {
            if (duration > 0) {
                // Progress is per-mille of the duration; 90000 ms of 3600000 gives 25. A duration
                // of 0 or less leaves the bar where it is but still updates the times.
                long pos = 1000L * position / duration;
                mProgress.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();

            String info = "<font color=#cc0029>缓冲中....</font><font color=#ffcc00>" + Integer.toString(percent) + "%</font>";
            TextView tvInfo = (TextView) viewTip.findViewById(R.id.tvInfoTip);
            tvInfo.setText(Html.fromHtml(info));
            tvInfo.setVisibility(View.VISIBLE);

            mProgress.setSecondaryProgress(percent * 10);
        }
        if (tvDurationTime != null)
            tvDurationTime.setText(StringUtils.generateTime(mDuration));
        if (tvCurrentTimeMini != null)
            tvCurrentTimeMini.setText(StringUtils.generateTime(position));
        // The returned position lets mHandler time the next tick to the next whole second.
        return position;
    }

    /**
     * 返回videoview
     *
     * @return
     */
    public IjkVideoView getVideoView() {
        return videoView;
    }

    /**
     * 展示或者隐藏控制视图
     */
    protected void showOrHideControllerView(boolean show) {
        // Every call cancels the pending auto-hide. Showing while playing schedules a new hide in
        // 3 s; while paused, the bars stay up.
        hideHandler.removeMessages(0);
        if (show && videoView.isPlaying()) {
            hideHandler.sendEmptyMessageDelayed(0, 3000);
        }
        if (show) {
            //启用播放锁定
            if (isLan) {
                btnPlayLock.setVisibility(View.VISIBLE);
            }

            // When locked, showing brings up only the lock button in landscape. The bars keep
            // their current visibility and the progress loop is not restarted, yet mShowing still
            // becomes true.
            if (!isLocked) {
                if (isLan) {
                    hideNavigation(true);
                } else {
                    hideNavigation(false);
                }
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                topBar.setVisibility(View.VISIBLE);
                bottomController.setVisibility(View.VISIBLE);
            }
            mShowing = true;
        } else {
            if (isLan) {
                hideNavigation(true);
            } else {
                hideNavigation(false);
            }
            // Hiding removes the lock button and the bars together and stops the progress loop,
            // whatever the lock state.
            btnPlayLock.setVisibility(View.GONE);
            mShowing = false;
            mHandler.removeMessages(SHOW_PROGRESS);
            topBar.setVisibility(View.GONE);
            bottomController.setVisibility(View.GONE);
        }
    }


    public void fullScreen(boolean enable) {
        // Toggles both FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the Activity window; the
        // context must be an Activity.
        Activity activity = (Activity) getContext();
        if (enable) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(lp);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // For MovieTvVideoView only, entering fullscreen plays an ad with no dismiss listener,
            // at most once per startPlayVideo call because of isShowAd.
            if (this instanceof MovieTvVideoView && Constant.PREF_SHOW_AD && !isShowAd && RewordVideoAdManager.instance(getContext()).isAdPlayable(getContext())) {
                Toast.makeText(getContext(), "进入广告...", Toast.LENGTH_SHORT).show();
                isShowAd = true;
                RewordVideoAdManager.instance(getContext()).playAd(getContext(), null);
            }
        } else {
            WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attr);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    public void hideNavigation(boolean flag) {
        // Has an effect only on API 19+. true hides the navigation bar with immersive mode, while
        // false sets immersive alone, which clears the hide flag and brings the bar back. API
        // 14–18 does nothing.
        if (Build.VERSION.SDK_INT >= 14) {
            if (flag) {
                if (Build.VERSION.SDK_INT >= 16) {
                    if (Build.VERSION.SDK_INT >= 19) {  //>= 19
                        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
                        ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(flags);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= 19) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            }
        }
    }

    /**
     * Protected so subclasses can notify it from their onCompletion implementation.
     */
    protected OnCompletionListener onCompletionListener;

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }


    /**
     * 播完了
     */
    public interface OnCompletionListener {
        /**
         * Called by subclasses when playback finishes.
         */
        void onCompletion();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any MediaPlayerChangeEvent turns ExoPlayer off for later startPlayVideo calls and
        // retries; the subscription lasts until the view is detached.
        subscription = RxBus.getDefault().toObserverable(MediaPlayerChangeEvent.class).subscribe(new Action1<MediaPlayerChangeEvent>() {
            @Override
            public void call(MediaPlayerChangeEvent mediaPlayerChangeEvent) {
                usingExoPlayer = false;
            }
        });
    }


    /**
     * 全屏监听器
     */
    public interface OnFullScreenListener {
        /**
         * Receives true when the fullscreen button is pressed and false when the back button is
         * pressed.
         */
        void onFullScreen(boolean fullScreen);
    }

    public void setFullScreenListerner(OnFullScreenListener listerner) {
        this.fullScreenListener = listerner;
    }


    public void setLockListener(OnLockListener lockListener) {
        this.lockListener = lockListener;
    }

    /**
     * 屏幕锁定监听
     */
    public interface OnLockListener {
        void onLock(boolean isLocked);
    }


    public void onResume() {
        // Skipped while the DLNA control view is visible, so the local player stays stopped during
        // remote playback.
        if (videoView != null && dlnaControlView.getVisibility() == GONE) {
            videoView.resume();
        }
    }

    public void onPause() {
        // Also skipped during DLNA playback, matching onResume.
        if (videoView != null && dlnaControlView.getVisibility() == GONE) {
            videoView.pause();
        }
    }

    static {
        // Loads the native library when the class is initialized, before the native play or token
        // methods can be called.
        System.loadLibrary("movieheaven");
    }

    /**
     * True after setVideoViewHeight(true) and false after setVideoViewHeight(false).
     */
    public boolean isLan() {
        return isLan;
    }
}
