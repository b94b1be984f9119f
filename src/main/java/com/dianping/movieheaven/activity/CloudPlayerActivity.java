package com.dianping.movieheaven.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.download.DownloadMovieService;
import com.dianping.movieheaven.model.MagnetInfoModel;
import com.dianping.movieheaven.model.RealmCloudHistoryModel;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.view.CloudVideoView;
import com.milk.base.BaseActivity;
import com.milk.utils.NetUtils;

import io.realm.Realm;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 云端播放的播放界面.
 */
public class CloudPlayerActivity extends BaseActivity {

    @BindView(R.id.cloud_player_videoview)
    CloudVideoView videoView;

    /**
     * 电影资源名字.
     */
    private String title;
    /**
     * 种子hash.
     */
    private String hash;
    /**
     * 视频播放地址.
     */
    private String playUrl;
    /**
     * Cover image URL, copied into both history and download records.
     */
    private String imgUrl;
    /**
     * Managed Realm record for this hash; null until initData finds one or a handler creates it,
     * and every write to it happens inside a transaction on mRealm.
     */
    private RealmCloudHistoryModel historyVideo;

    private Realm mRealm;
    private DownloadMovieService downloadMovieService;
    /**
     * Main-looper handler used only for the delayed navigation hide in onResume.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_player;
    }

    @Override
    protected boolean fullScreen() {
        return true;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        downloadMovieService = MainApplication.getInstance().getDownloadMovieService();
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        videoView.fullScreen(true);
        videoView.setVideoViewHeight(true);
        videoView.setCloudPlayerActivity(this);
    }

    @Override
    public void initData() {
        super.initData();
        title = getQueryParameter("title");
        hash = getQueryParameter("hash");
        playUrl = getQueryParameter("playUrl");
        imgUrl = getQueryParameter("imgUrl");
        mRealm = Realm.getDefaultInstance();
        // findFirst gives null when this hash was never played, which makes handleOnprepared or
        // updateVideo create the record later.
        historyVideo = mRealm.where(RealmCloudHistoryModel.class).equalTo("hash",hash).findFirst();
        videoView.setVideoTitle(title);
        // On a non-Wi-Fi connection nothing plays until the user confirms; choosing cancel
        // finishes the activity.
        if (NetUtils.isWifi(this)) {
            videoView.startPlayVideo(playUrl);
        } else {
            new MaterialDialog.Builder(this)
                    .title("提醒")
                    .content("使用数据流量观看视频会消耗大量流量,是否继续观看")
                    .positiveText("继续")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            videoView.startPlayVideo(playUrl);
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

    /**
     * 跳转云端播放界面.
     */
    public static void playCloudVideo(BaseActivity activity,String title,String hash,String playUrl,String imgUrl) {
        // Uri.Builder encodes each value, so titles or URLs containing & or = survive the round
        // trip and come back intact through getQueryParameter in initData.
        Uri uri = Uri.parse("movieheaven://newcloudplay").buildUpon()
                .appendQueryParameter("title", title)
                .appendQueryParameter("hash",hash)
                .appendQueryParameter("playUrl", playUrl)
                .appendQueryParameter("imgUrl",imgUrl)
                .build();
        activity.startActivity(uri.toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
        // Navigation is hidden 500 ms after every resume, not only the first one.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.hideNavigation(true);
            }
        },500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing mRealm invalidates historyVideo, so no handler may write to it after this point.
        mRealm.close();
        videoView.getVideoView().stopPlayback();
    }

    public void handlePlayError() {

    }

    /**
     * Creates the history record only the first time this hash is prepared. An existing record
     * keeps its saved position and duration. The duration comes from the video view at that
     * moment. Exceptions are printed and swallowed.
     */
    public void handleOnprepared() {

        try {
            if (historyVideo == null) {
                mRealm.beginTransaction();
                historyVideo = mRealm.createObject(RealmCloudHistoryModel.class);
                historyVideo.setPlayTime(System.currentTimeMillis());
                historyVideo.setComplete(false);
                historyVideo.setDurationTime(videoView.getVideoView().getDuration());
                historyVideo.setName(title);
                historyVideo.setUrl(imgUrl);
                historyVideo.setHash(hash);
                historyVideo.setPlayUrl(playUrl);
                mRealm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hanldeUpdatePlayInfo(IMediaPlayer mp) {

        try {
            // Updates only a record that already exists; before one is created, progress is not
            // saved.
            if (historyVideo != null) {
                mRealm.beginTransaction();
                historyVideo.setPosition(mp.getCurrentPosition());
                historyVideo.setDurationTime(mp.getDuration());
                mRealm.commitTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches playback to another file under the same hash by rewriting the index parameter. For
     * example, ...&index=2 with index 5 becomes ...&index=5, and a URL without index gets &index=5
     * appended. The playUrl field itself is never changed, so each switch starts from the original
     * URL. An existing record is repointed with its position reset to 0; otherwise a new record is
     * created. Playback then restarts with the record's name as title.
     */
    public void updateVideo(MagnetInfoModel magnetInfoModel) {
        try {
            String newPlayUrl;
            if (playUrl.contains("index=")) {
                newPlayUrl = playUrl.replaceAll("index=\\d+", "index=" + magnetInfoModel.getIndex());
            } else {
                newPlayUrl = playUrl + "&index=" + magnetInfoModel.getIndex();
            }
            if (historyVideo != null) {
                mRealm.beginTransaction();
                historyVideo.setPlayUrl(newPlayUrl);
                historyVideo.setName(magnetInfoModel.getName());
                historyVideo.setPosition(0);
                mRealm.commitTransaction();
            } else {
                mRealm.beginTransaction();
                historyVideo = mRealm.createObject(RealmCloudHistoryModel.class);
                historyVideo.setPlayTime(System.currentTimeMillis());
                historyVideo.setComplete(false);
                historyVideo.setDurationTime(videoView.getVideoView().getDuration());
                historyVideo.setName(magnetInfoModel.getName());
                historyVideo.setUrl(imgUrl);
                historyVideo.setHash(hash);
                historyVideo.setPlayUrl(newPlayUrl);
                mRealm.commitTransaction();
            }
            videoView.setVideoTitle(historyVideo.getName());
            videoView.startPlayVideo(historyVideo.getPlayUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Derives the file URL the same way as updateVideo and skips it if the download service
     * already reports that URL. Otherwise it first persists a RealmDownloadVideoModel and then
     * hands that record to the service. The movie id is the String hash code of hash concatenated
     * with the index, e.g. hash "ab" and index 3 give "ab3".hashCode().
     */
    public void downloadVideo(MagnetInfoModel magnetInfoModel) {
        String newPlayUrl;
        if (playUrl.contains("index=")) {
            newPlayUrl = playUrl.replaceAll("index=\\d+", "index=" + magnetInfoModel.getIndex());
        } else {
            newPlayUrl = playUrl + "&index=" + magnetInfoModel.getIndex();
        }
        if (downloadMovieService.isDownloaded(newPlayUrl)) {
            showToast("已经在下载列表中.");
        } else {
            mRealm.beginTransaction();
            RealmDownloadVideoModel downloadMovie = mRealm.createObject(RealmDownloadVideoModel.class);
            downloadMovie.setDownloadUrl(newPlayUrl);
            downloadMovie.setImageUrl(imgUrl);
            downloadMovie.setMovieId(String.valueOf((hash + magnetInfoModel.getIndex()).hashCode()));
            downloadMovie.setComplete(false);
            downloadMovie.setCompletePercent(0);
            downloadMovie.setMovieName(magnetInfoModel.getName());
            mRealm.commitTransaction();
            downloadMovieService.addDownload(downloadMovie);
            showToast("添加下载成功.");
        }
    }

    public String getHash() {
        return hash;
    }

    public String getName() {
        // Returns the name of the file last switched to once a history record exists, otherwise
        // the title the activity was opened with.
        return historyVideo != null ? historyVideo.getName() : title;
    }

    public RealmCloudHistoryModel getHistoryVideoModel() {
        return historyVideo;
    }
}
