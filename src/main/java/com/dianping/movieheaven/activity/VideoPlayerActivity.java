/*
 * Runs the playback screen for one video: the player, episode tabs, and favorite, download, share
 * and feedback buttons. The detail request from createRequest leads to bindView, which builds the
 * pager and calls initPlay to pick the episode saved in Realm play history for this id, or else
 * the first, with a confirmation dialog when not on Wi-Fi. The current episode lives in
 * mCurrentPlayingVideo; it changes through bus ChangePlayUrlEvent, auto-advance on completion, or
 * initPlay, and each change posts UpdateVideoInfoEvent. The player view calls handleOnprepared,
 * handlePlayError and hanldeUpdatePlayInfo, which write the history record and analytics events.
 * initData sets up the bus listener, Realm and videoId before calling super.initData, and
 * onDestroy releases them.
 */
package com.dianping.movieheaven.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.account.LoginOnViewClickShowDialogListener;
import com.dianping.movieheaven.adapter.PlayActivityPageAdapter;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.busEvent.ChangePlayUrlEvent;
import com.dianping.movieheaven.busEvent.UpdateVideoInfoEvent;
import com.dianping.movieheaven.download.DownloadMovieService;
import com.dianping.movieheaven.fragment.BottomFragment;
import com.dianping.movieheaven.model.EpisodeVideoModel;
import com.dianping.movieheaven.model.RealmCollectionModel;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.model.RealmHistoryVideoModel;
import com.dianping.movieheaven.model.ResultModel;
import com.dianping.movieheaven.model.VideoDetailModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.share.ShareHelper;
import com.dianping.movieheaven.view.BaseVideoView;
import com.dianping.movieheaven.view.MovieTvVideoView;
import com.milk.flux.actions.BaseLoadDataActionCreator;
import com.milk.flux.stores.BaseLoadDataStore;
import com.milk.utils.Log;
import com.milk.utils.NetUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tcking.github.com.giraffeplayer.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频播放页: 加载视频详情, 按播放记录选择剧集并播放, 记录播放历史
 * 提供收藏、下载、分享和反馈
 */
public class VideoPlayerActivity extends BaseLoadDataActivity<VideoDetailModel, BaseLoadDataStore<VideoDetailModel>, BaseLoadDataActionCreator<VideoDetailModel>>
        implements BaseVideoView.OnFullScreenListener {


    /**
     * Log tag; used for the debug message when the episode download panel opens.
     */
    public static final String TAG = VideoPlayerActivity.class.getSimpleName();

    @BindView(R.id.activity_videoplay_view)
    MovieTvVideoView activityVideoplayView;
    @BindView(R.id.activity_videoplay_tablayout)
    TabLayout activityVideoplayTablayout;
    @BindView(R.id.activity_videoplay_viewpager)
    ViewPager activityVideoplayViewpager;
    /**
     * Shared Otto bus from BusProvider; the same instance registers and unregisters
     * busEventListener.
     */
    private Bus mBus;
    /**
     * Realm instance owned by this activity, opened in initData and closed in onDestroy; all
     * history, collection and download writes go through it inside begin/commit pairs.
     */
    private Realm mRealm;
    private VideoDetailModel mVideoDetails;
    /**
     * Play-history row for this video, or null until one is found in initPlay or created in
     * handleOnprepared.
     */
    private RealmHistoryVideoModel historyVideo;
    /**
     * Episode being played; null only when the model has no videos or a ChangePlayUrlEvent carries
     * none.
     */
    private EpisodeVideoModel mCurrentPlayingVideo;
    /**
     * Filled from the "videoId" query parameter in initData; createRequest and initPlay parse it
     * as an integer, so a non-numeric value throws NumberFormatException there.
     */
    private String videoId = "";
    private String imgUrl = "";
    /**
     * Starts false and is overwritten from the model in bindView; it decides the share index
     * offset and whether download opens an episode picker.
     */
    private boolean isAlbum = false;
    private IjkVideoView mVideoView;
    private DownloadMovieService downloadMovieService;
    /**
     * True after a play error and reset on the next prepare; while true, the completion listener
     * neither advances nor marks the history complete.
     */
    private boolean hasErrer = false;
    protected Object busEventListener;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_video_player_v2;
    }

    @Override
    protected void onBeforeSetContentLayout() {
        super.onBeforeSetContentLayout();
        // Keeps the display awake for as long as this window is shown; set before the content view
        // is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Always false here; when true, completion never auto-advances, and the value is also saved
     * into history.
     */
    public boolean isCloudPlay() {
        return false;
    }

    @Override
    protected Observable<VideoDetailModel> createRequest() {
        // Sends the numeric video id and the current album flag, with the shared scheduler
        // transform applied.
        return RetrofitUtil.getService().getVideoDetail(Integer.parseInt(getVideoId()), this.isAlbum()).compose(RetrofitUtil.applySchedulers());
    }

    @Override
    public void initData() {
        getToolbar().setVisibility(View.GONE);
        // Wrapper delegating bus events to onPlayUrlChange, so the bus sees only this one
        // subscriber method.
        busEventListener = new Object() {
            @Subscribe
            public void onPlayUrlChange(ChangePlayUrlEvent event) {
                VideoPlayerActivity.this.onPlayUrlChange(event);
            }
        };
        mBus = BusProvider.getInstance();
        mBus.register(busEventListener);
        downloadMovieService = MainApplication.getInstance().getDownloadMovieService();
        videoId = getQueryParameter("videoId");
        // The player view gets this activity so it can call back the handle methods below.
        activityVideoplayView.setPlayActivity(this);
        activityVideoplayView.setFullScreenListerner(this);
        mVideoView = activityVideoplayView.getVideoView();
        // Must be open before bindView runs, since initPlay queries it.
        mRealm = Realm.getDefaultInstance();

        activityVideoplayView.setOnCompletionListener(new BaseVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Runs only when no error is pending and a history row exists, i.e. at least one
                // prepare succeeded. Example with 10 episodes: index 3 plays index 4 and the toast
                // shows 5 (one-based); index 9 marks history complete. If the current episode is
                // not in the list, indexOf gives -1 and playback moves to index 0.
                if (!hasErrer && historyVideo != null) {
                    int currentIndex = mVideoDetails.getVideos().indexOf(mCurrentPlayingVideo);
                    //自动播放下一集, 已是最后一集则标记为看完
                    if (currentIndex < mVideoDetails.getVideos().size() - 1 && !isCloudPlay()) {
                        currentIndex++;
                        mCurrentPlayingVideo = mVideoDetails.getVideos().get(currentIndex);
                        BusProvider.getInstance().post(new UpdateVideoInfoEvent());
                        activityVideoplayView.setVideoTitle(mCurrentPlayingVideo.getVideoName());
                        activityVideoplayView.startPlayVideo(mCurrentPlayingVideo.getPlayerUrl());
                        showToast("\u5df2\u4e3a\u60a8\u81ea\u52a8\u64ad\u653e\u7b2c" + (currentIndex + 1) + "\u96c6");
                    } else {
                        // Realm objects may only be changed inside a write transaction, hence the
                        // begin/commit pair.
                        mRealm.beginTransaction();
                        historyVideo.setComplete(true);
                        mRealm.commitTransaction();
                    }
                }
            }
        });

        // Lock state changes need no action on this screen.
        activityVideoplayView.setLockListener(new BaseVideoView.OnLockListener() {
            @Override
            public void onLock(boolean isLock) {

            }
        });

        // Called last so the bus, Realm, videoId and player listeners exist before the base class
        // continues.
        super.initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the player to full screen and full height; any other orientation
        // restores the inline size.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activityVideoplayView.fullScreen(true);
            activityVideoplayView.setVideoViewHeight(true);
            onFullScreen(true);
        } else {
            activityVideoplayView.fullScreen(false);
            activityVideoplayView.setVideoViewHeight(false);
            onFullScreen(false);
        }
    }


    @Override
    protected void bindView(final VideoDetailModel model) {
        // Stores the model first, since initPlay and the click handlers read mVideoDetails.
        mVideoDetails = model;
        isAlbum = model.getAlbum();
        imgUrl = model.getImg();
        // Defaults to the first episode, or null for an empty list, before initPlay picks from
        // history.
        mCurrentPlayingVideo = (model.getVideos() != null && model.getVideos().size() > 0) ? model.getVideos().get(0) : null;
        BusProvider.getInstance().post(new UpdateVideoInfoEvent());
        // Pages are built for the model's topic id and linked to the tabs.
        PlayActivityPageAdapter adapter = new PlayActivityPageAdapter(getSupportFragmentManager(), this, model.getTopicId());
        activityVideoplayViewpager.setAdapter(adapter);
        activityVideoplayTablayout.setupWithViewPager(activityVideoplayViewpager);
        activityVideoplayView.setVideoViewHeight(false);
        // May finish the activity when there are no episodes, so it runs before the favorite
        // button is wired.
        initPlay();

        final ImageButton ibFavorite = (ImageButton) findViewById(R.id.activity_videoplay_collection);
        // Shows the filled icon when the server already marks this video as a favorite; otherwise
        // the layout default stays.
        if (model.isFavorite()) {
            ibFavorite.setImageResource(R.drawable.player_mini_collection_a_iphone);
        }

        findViewById(R.id.activity_videoplay_collection).setOnClickListener(new LoginOnViewClickShowDialogListener() {
            @Override
            protected void doAfterLogin(View view) {
                List<Integer> movieIds = new ArrayList<>();
                // Adding sends every locally stored collection id plus this movie id once;
                // removing sends only this id. Example: local ids "12" and "40", movie 40 not yet
                // a favorite, gives [12, 40], sent as JSON "[12,40]" with flag true.
                if (!model.isFavorite()) {
                    RealmResults<RealmCollectionModel> collectionModels = mRealm.where(RealmCollectionModel.class).findAll();
                    for (RealmCollectionModel collectionModel : collectionModels) {
                        movieIds.add(Integer.parseInt(collectionModel.getVideoId()));
                    }
                    if (!movieIds.contains(model.getMovieId())) {
                        movieIds.add(model.getMovieId());
                    }
                } else {
                    movieIds.add(model.getMovieId());
                }

                RetrofitUtil.getService().videofavorite(MainApplication.getInstance().getAccountService().id(),
                        JSON.toJSONString(movieIds), !model.isFavorite())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultModel>() {
                    @Override
                    public void call(ResultModel resultModel) {
                        // Opens a separate Realm for the callback and closes it afterwards; on
                        // success every local collection row is deleted.
                        Realm realm = Realm.getDefaultInstance();
                        realm.beginTransaction();
                        RealmResults<RealmCollectionModel> collectionModels = realm.where(RealmCollectionModel.class).findAll();
                        for (RealmCollectionModel collectionModel : collectionModels) {
                            collectionModel.deleteFromRealm();
                        }
                        realm.commitTransaction();
                        realm.close();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the toggle made below is reversed and the icon redrawn from
                        // the restored state.
                        model.setFavorite(!model.isFavorite());
                        ibFavorite.setImageResource(model.isFavorite() ? R.drawable.player_mini_collection_a_iphone : R.drawable.selector_btn_collect);
                    }
                });

                // Flips the state right away, before the response; the request above has already
                // captured the old value through !model.isFavorite().
                model.setFavorite(!model.isFavorite());
                if (model.isFavorite()) {
                    ibFavorite.setImageResource(R.drawable.player_mini_collection_a_iphone);
                } else {
                    ibFavorite.setImageResource(R.drawable.selector_btn_collect);
                }
            }
        });

    }


    private void initPlay() {
        // History rows are keyed by "aid", matched against videoId as an Integer.
        historyVideo = mRealm.where(RealmHistoryVideoModel.class).equalTo("aid", Integer.valueOf(videoId)).findFirst();
        if (historyVideo == null) { //没有播放记录, 从第一集开始播放

            // With no episodes there is nothing to play: toast, close the screen and stop here.
            if (mVideoDetails.getVideos().size() == 0) {
                showToast("\u62b1\u6b49\u6ca1\u6709\u64ad\u653e\u5730\u5740");
                finish();
                return;
            }
            mCurrentPlayingVideo = mVideoDetails.getVideos().get(0);
            BusProvider.getInstance().post(new UpdateVideoInfoEvent());
            activityVideoplayView.setVideoTitle(mCurrentPlayingVideo.getVideoName());
            // On Wi-Fi playback starts at once; otherwise a dialog asks first, and its negative
            // button closes the screen.
            if (NetUtils.isWifi(this)) {
                activityVideoplayView.startPlayVideo(mCurrentPlayingVideo.getPlayerUrl());
            } else { //非wifi环境下提醒用户
                new MaterialDialog.Builder(this)
                        .title("\u63d0\u9192")
                        .content("\u4f7f\u7528\u6570\u636e\u6d41\u91cf\u89c2\u770b\u89c6\u9891\u4f1a\u6d88\u8017\u5927\u91cf\u6d41\u91cf,\u662f\u5426\u7ee7\u7eed\u89c2\u770b")
                        .positiveText("\u7ee7\u7eed")
                        .negativeText("\u53d6\u6d88")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                activityVideoplayView.startPlayVideo(mCurrentPlayingVideo.getPlayerUrl());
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
        } else { //有播放记录, 播放上次观看的那一集
            int vid = historyVideo.getVid();
            // Picks the episode whose vid matches the saved one; with duplicate vids the last
            // match wins, and with no match the first episode set in bindView stays.
            for (EpisodeVideoModel v : mVideoDetails.getVideos()) {
                if (v.getVid() == vid) {
                    mCurrentPlayingVideo = v;
                    BusProvider.getInstance().post(new UpdateVideoInfoEvent());
                }
            }
            if (mCurrentPlayingVideo != null) {
                activityVideoplayView.setVideoTitle(mCurrentPlayingVideo.getVideoName());
                if (NetUtils.isWifi(this)) {
                    activityVideoplayView.startPlayVideo(mCurrentPlayingVideo.getPlayerUrl());
                } else {
                    // This dialog has no negative callback, so declining only closes it and
                    // playback does not start.
                    new MaterialDialog.Builder(this)
                            .title("\u63d0\u9192")
                            .content("\u4f7f\u7528\u6570\u636e\u6d41\u91cf\u89c2\u770b\u89c6\u9891\u4f1a\u6d88\u8017\u5927\u91cf\u6d41\u91cf,\u662f\u5426\u7ee7\u7eed\u89c2\u770b?")
                            .positiveText("\u7ee7\u7eed")
                            .negativeText("\u53d6\u6d88")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    activityVideoplayView.startPlayVideo(mCurrentPlayingVideo.getPlayerUrl());
                                }
                            }).show();
                }
            }
        }
    }

    public void onPlayUrlChange(ChangePlayUrlEvent event) {
        // Stops the current stream before switching so two sources never play at once.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        mCurrentPlayingVideo = event.getVideoModel();
        BusProvider.getInstance().post(new UpdateVideoInfoEvent());
        // A null episode leaves playback stopped and the title unchanged.
        if (mCurrentPlayingVideo != null) {
            activityVideoplayView.setVideoTitle(mCurrentPlayingVideo.getVideoName());
            activityVideoplayView.startPlayVideo(mCurrentPlayingVideo.getPlayerUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVideoplayView.onResume();
        // When isLan() is true, navigation is hidden again because resuming can bring it back.
        if (activityVideoplayView.isLan()) {
            activityVideoplayView.hideNavigation(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVideoplayView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription and Realm opened in initData, then stops the player if it
        // was set.
        mBus.unregister(busEventListener);
        mRealm.close();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    public VideoDetailModel getVideoDetailVideoModel() {
        return mVideoDetails;
    }

    public RealmHistoryVideoModel getHistoryVideoModel() {
        return historyVideo;
    }

    /**
     * Records a failed "play" analytics event and sends feedback of type -200 with isSystem true,
     * so no toast is shown.
     */
    public void handlePlayError() {
        hasErrer = true;
        Map<String, String> map = new HashMap<>();
        map.put("success", "false");
        map.put("path", "videoplay");
        MobclickAgent.onEvent(this, "play", map);
        feedback(-200, "\u64ad\u653e\u5931\u8d25 \u6765\u81ea\u7cfb\u7edf.", true);
    }

    /**
     * Clears the error flag, records a successful "play" event, then writes history in one
     * transaction.
     */
    public void handleOnprepared() {
        hasErrer = false;
        Map<String, String> map = new HashMap<>();
        map.put("path", "videoplay");
        map.put("success", "true");
        MobclickAgent.onEvent(this, "play", map);

        if (mCurrentPlayingVideo != null) {
            mRealm.beginTransaction();
            // One history row per screen: it is created only once, and later episodes overwrite
            // its vid, position and complete fields.
            if (historyVideo == null) {
                historyVideo = mRealm.createObject(RealmHistoryVideoModel.class);
            }
            historyVideo.setPlayTime(System.currentTimeMillis());
            historyVideo.setAid(mCurrentPlayingVideo.getAid());
            historyVideo.setVid(mCurrentPlayingVideo.getVid());
            historyVideo.setComplete(false);
            // Duration is read from the video view at prepare time, when the player knows the
            // length.
            historyVideo.setDurationTime(activityVideoplayView.getVideoView().getDuration());
            historyVideo.setLocal(false);
            historyVideo.setName(getQueryParameter("videoName"));
            // Each new prepare restarts the stored position at 0 and clears the complete flag.
            historyVideo.setPosition(0);
            historyVideo.setUrl(getQueryParameter("videoImgUrl"));
            historyVideo.setType(getQueryParameter("videoType"));
            // The album flag comes from the "isAlbum" query parameter; parseBoolean gives false
            // for null or any text other than "true".
            historyVideo.setAlbun(Boolean.parseBoolean(getQueryParameter("isAlbum")));
            historyVideo.setCloudPlay(isCloudPlay());
            mRealm.commitTransaction();
        }
    }

    /**
     * Saves the player's current position; it relies on historyVideo having been set by initPlay
     * or handleOnprepared.
     */
    public void hanldeUpdatePlayInfo(IMediaPlayer mp) {
        mRealm.beginTransaction();
        historyVideo.setPosition(mp.getCurrentPosition());
        mRealm.commitTransaction();
    }

    @Override
    public void onBackPressed() {
        // The player view decides what back does, and super is not called, so the screen is not
        // closed here.
        activityVideoplayView.handlerBackPress();
    }

    /**
     * No action needed beyond what the player view does itself.
     */
    @Override
    public void onFullScreen(boolean isFullScreen) {
    }

    /**
     * The annotation binds download, share and feedback; the collection button gets its own
     * listener in bindView.
     */
    @OnClick({R.id.activity_videoplay_download, R.id.activity_videoplay_share, R.id.activity_videoplay_feedback})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_videoplay_collection:
                // Adds a local collection row only if none exists for this videoId; the toast
                // shows either way.
                if (mRealm.where(RealmCollectionModel.class).equalTo("videoId", videoId).count() == 0) {
                    mRealm.beginTransaction();
                    RealmCollectionModel collectionModel = mRealm.createObject(RealmCollectionModel.class);
                    collectionModel.setVideoId(videoId);
                    collectionModel.setName(getQueryParameter("videoName"));
                    collectionModel.setUrl(imgUrl);
                    collectionModel.setAlbum(isAlbum);
                    collectionModel.setTopicId(getQueryParameter("topicId"));
                    collectionModel.setType(getQueryParameter("videoType"));
                    mRealm.commitTransaction();
                }
                showToast("\u6536\u85cf\u6210\u529f.");
                break;
            case R.id.activity_videoplay_share:
                // Share index is the list position, plus one for albums. Example: the third
                // episode (index 2) sends 3 for an album and 2 for a single film.
                int pos = mVideoDetails.getVideos().indexOf(mCurrentPlayingVideo);
                if (isAlbum) {
                    pos += 1;
                }
                ShareHelper.getInstance().doShare(this, imgUrl, "\u6211\u6b63\u5728\u7528\u7535\u5f71\u5929\u5802APP\u770b" + mCurrentPlayingVideo.getVideoName() + ", \u6700\u65b0\u6700\u5168\u6ca1\u5e7f\u544a,\u4f60\u4e5f\u6765\u8bd5\u8bd5\u5427", "http://share.example/h5player.html?videoId=" + mCurrentPlayingVideo.getAid() + "&index=" + pos);
                break;
            case R.id.activity_videoplay_download:
                // Albums open BottomFragment so the user picks one episode; each pick is checked
                // against the download service by its player URL.
                if (isAlbum) { //多集片源, 弹出剧集选择面板
                    Log.d(TAG, "\u662fAlbum, \u51c6\u5907\u4e0b\u8f7d\u9009\u62e9\u9762\u677f");
                    BottomFragment fragment = new BottomFragment();
                    fragment.setOnDownloadSelected(new BottomFragment.OnDownloadSelected() {
                        @Override
                        public void onSelected(EpisodeVideoModel model) {
                            if (downloadMovieService.isDownloaded(model.getPlayerUrl())) {
                                showToast("\u5df2\u7ecf\u5728\u4e0b\u8f7d\u961f\u5217\u4e2d");
                            } else {
                                // The download row is committed before addDownload so the service
                                // receives a stored Realm object.
                                mRealm.beginTransaction();
                                RealmDownloadVideoModel downloadMovie = mRealm.createObject(RealmDownloadVideoModel.class);
                                downloadMovie.setDownloadUrl(model.getPlayerUrl());
                                downloadMovie.setImageUrl(imgUrl);
                                downloadMovie.setMovieId(videoId);
                                downloadMovie.setComplete(false);
                                downloadMovie.setCompletePercent(0);
                                downloadMovie.setMovieName(model.getVideoName());
                                mRealm.commitTransaction();
                                downloadMovieService.addDownload(downloadMovie);
                                showToast("\u6dfb\u52a0\u4e0b\u8f7d\u6210\u529f.");
                            }
                        }
                    });
                    fragment.show(getFragmentManager(), "BottomFragment");
                } else { //电影片源, 直接加入下载服务
                    // Single films download the current episode; with no current episode the click
                    // does nothing.
                    if (mCurrentPlayingVideo != null) {
                        if (downloadMovieService.isDownloaded(mCurrentPlayingVideo.getPlayerUrl())) {
                            showToast("\u5df2\u7ecf\u5728\u4e0b\u8f7d\u5217\u8868\u4e2d.");
                        } else {
                            mRealm.beginTransaction();
                            RealmDownloadVideoModel downloadMovie = mRealm.createObject(RealmDownloadVideoModel.class);
                            downloadMovie.setDownloadUrl(mCurrentPlayingVideo.getPlayerUrl());
                            downloadMovie.setImageUrl(imgUrl);
                            downloadMovie.setMovieId(videoId);
                            downloadMovie.setComplete(false);
                            downloadMovie.setCompletePercent(0);
                            downloadMovie.setMovieName(mCurrentPlayingVideo.getVideoName());
                            mRealm.commitTransaction();
                            downloadMovieService.addDownload(downloadMovie);
                            showToast("\u6dfb\u52a0\u4e0b\u8f7d\u6210\u529f.");
                        }
                    }
                }
                break;
            case R.id.activity_videoplay_feedback:
                // The chosen item's zero-based index plus one becomes the feedback type, so the
                // first item sends 1; system errors use -200 instead.
                new MaterialDialog.Builder(this)
                        .title("\u8d44\u6e90\u6709\u95ee\u9898,\u8bf7\u544a\u8bc9\u6211\u4eec")
                        .items(R.array.video_feedback)
                        .itemsCallbackSingleChoice(0,  new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                if (mCurrentPlayingVideo != null)
                                    feedback(which + 1, text.toString(), false);
                                return true; // allow selection
                            }
                        })
                        .positiveText("\u53cd\u9988")
                        .negativeText("\u53d6\u6d88")
                        .show();
                break;
        }
    }

    /**
     * Requires mCurrentPlayingVideo to be set. The md5 is read from the "playm3u8md5cache"
     * preferences keyed by player URL, or "" if absent. Errors are ignored, and the thank-you
     * toast shows only for user feedback.
     */
    private void feedback(int type, String info, final boolean isSystem) {
        SharedPreferences sharedPreferences = getSharedPreferences("playm3u8md5cache", Context.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", String.valueOf(mCurrentPlayingVideo.getAid()));
        params.put("vid", String.valueOf(mCurrentPlayingVideo.getVid()));
        params.put("md5", sharedPreferences.getString(mCurrentPlayingVideo.getPlayerUrl(), ""));
        params.put("type", String.valueOf(type));
        params.put("info", info);
        RetrofitUtil.getService().feedback(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResultModel>() {
            @Override
            public void call(ResultModel o) {
                if (!isSystem) {
                    showToast("\u60a8\u7684\u53cd\u9988\u6211\u4eec\u5df2\u7ecf\u6536\u5230...\u611f\u8c22\u60a8\u7684\u652f\u6301\u3002");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }


    /**
     * Used by createRequest; empty until initData reads the query parameter.
     */
    public String getVideoId() {
        return videoId;
    }

    /**
     * Reflects the model only after bindView; before that it returns false.
     */
    public boolean isAlbum() {
        return isAlbum;
    }

    /**
     * Current episode for other components, such as listeners reacting to UpdateVideoInfoEvent;
     * may be null.
     */
    public EpisodeVideoModel getCurrentPlayingVideo() {
        return mCurrentPlayingVideo;
    }
}
