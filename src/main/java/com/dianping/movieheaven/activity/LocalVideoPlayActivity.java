package com.dianping.movieheaven.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.model.RealmHistoryVideoModel;
import com.dianping.movieheaven.view.BaseVideoView;
import com.dianping.movieheaven.view.LocalVideoView;
import com.milk.base.BaseActivity;

import io.realm.Realm;

import tcking.github.com.giraffeplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放本地媒体文件
 * 播放页面
 */
public class LocalVideoPlayActivity extends BaseActivity {
    /**
     * Parsed outside the try in initData, so a missing or non-numeric aid throws there instead of
     * falling back to 0.
     */
    private int aid = 0;
    private int vid = 0;
    /**
     * These defaults remain only if parsing vid throws, because the path, name, image and type
     * reads come after it inside the same try block.
     */
    private String videoPath = "";
    private String videoName = "";
    private String imgUrl = "";
    private String type = "";
    @BindView(R.id.activity_local_video_view)
    LocalVideoView activityLocalVideoView;

    Realm mRealm;
    private IjkVideoView mVideoView;
    private RealmHistoryVideoModel historyVideo;
    /**
     * Set by handlePlayError and never reset here, so one error stops the completion mark for the
     * rest of this activity's life.
     */
    private boolean hasError = false;
    /**
     * Bound to the main looper so the delayed call posted in onResume runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_videoplay;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // Keeps the display awake for as long as this window is shown, so the screen does not dim
        // during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        activityLocalVideoView.setLocalVideoActivity(this);
        activityLocalVideoView.setOnCompletionListener(new BaseVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion is recorded only for playback that had no error and only when a
                // history record exists. A null record means handleOnprepared never stored one, so
                // nothing is written.
                if (!hasError) {
                    if (null != historyVideo) {
                        // Realm managed objects can only be changed inside a write transaction, so
                        // the flag update is wrapped in begin and commit.
                        mRealm.beginTransaction();
                        historyVideo.setComplete(true);
                        mRealm.commitTransaction();
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        aid = Integer.parseInt(getQueryParameter("aid"));
        // If vid fails to parse, the exception is swallowed and the later fields keep their
        // defaults.
        try {
            vid = Integer.parseInt(getQueryParameter("vid"));
            videoPath = getQueryParameter("path");
            videoName = getQueryParameter("name");
            imgUrl = getQueryParameter("imge");
            type = getQueryParameter("type");
        } catch (Exception e) {

        }

        // This Realm instance is shared by every history read and write in the activity until
        // onDestroy closes it.
        mRealm = Realm.getDefaultInstance();
        mVideoView = activityLocalVideoView.getVideoView();

        initPlay();
    }

    public static void playLocalVideo(BaseActivity activity, RealmDownloadVideoModel videoModel) {
        // Both aid and vid carry the movie id, and no type parameter is added. Because initData
        // parses aid as an int, the movie id must be a decimal integer string.
        Uri uri = Uri.parse("movieheaven://localplay")
                .buildUpon()
                .appendQueryParameter("aid", videoModel.getMovieId())
                .appendQueryParameter("vid", videoModel.getMovieId())
                .appendQueryParameter("path", videoModel.getSavePath())
                .appendQueryParameter("name", videoModel.getMovieName())
                .appendQueryParameter("imge", videoModel.getImageUrl())
                .build();
        activity.startActivity(uri.toString());
    }


    private void initPlay() {
        // 查找已有的播放历史
        historyVideo = mRealm.where(RealmHistoryVideoModel.class).equalTo("aid", aid).findFirst();

        activityLocalVideoView.setVideoTitle(videoName);
        activityLocalVideoView.startPlayVideo(videoPath);

    }


    @Override
    protected void onResume() {
        super.onResume();
        activityLocalVideoView.onResume();
        // The navigation bar is hidden 500 ms after each resume, not right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activityLocalVideoView.hideNavigation(true);
            }
        }, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityLocalVideoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Managed Realm objects such as historyVideo cannot be used after the instance is closed.
        mRealm.close();
        if (mVideoView != null)
            mVideoView.stopPlayback();
    }

    public void handlePlayError() {
        hasError = true;
    }

    public void handleOnprepared() {
        try {
            // First play of this aid: the new record starts at position 0 and not complete. Its
            // duration comes from the video view, so the file has to be prepared before this runs.
            if (null == historyVideo) {
                mRealm.beginTransaction();
                historyVideo = mRealm.createObject(RealmHistoryVideoModel.class);
                historyVideo.setPlayTime(System.currentTimeMillis());
                historyVideo.setAid(aid);
                historyVideo.setVid(vid);
                historyVideo.setComplete(false);
                historyVideo.setDurationTime(activityLocalVideoView.getVideoView().getDuration());
                historyVideo.setLocal(true);
                historyVideo.setName(videoName);
                historyVideo.setPosition(0);
                historyVideo.setUrl(imgUrl);
                historyVideo.setType(type);
                historyVideo.setPath(videoPath);
                historyVideo.setAlbun(false);
                mRealm.commitTransaction();
            } else {
                // An existing record keeps its stored position and other fields. Only its local
                // flag is turned on if it is not set yet.
                if (!historyVideo.isLocal()) {
                    mRealm.beginTransaction();
                    historyVideo.setLocal(true);
                    mRealm.commitTransaction();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hanldeUpdatePlayInfo(IMediaPlayer mp) {
        try {
            // Writes the player's current position into the record in a transaction of its own.
            // Any exception, including one from a record that is still null, is printed instead of
            // thrown.
            mRealm.beginTransaction();
            historyVideo.setPosition(mp.getCurrentPosition());
            mRealm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public RealmHistoryVideoModel getHistoryVideoModel() {
        return historyVideo;
    }
}
