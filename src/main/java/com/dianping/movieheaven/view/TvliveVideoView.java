/*
 * Configures BaseVideoView for live TV. It is always full screen, sets isLan and hides the
 * full-screen button. It plays a channel's URL under the channel's name, finishes the hosting
 * Activity on back, and leaves the progress, seek and load-error hooks empty.
 */
package com.dianping.movieheaven.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.dianping.movieheaven.model.TVLiveModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 电视直播播放视图
 */
public class TvliveVideoView extends BaseVideoView {

    public TvliveVideoView(Context context) {
        this(context, null);
    }

    public TvliveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fullScreen(true);
        isLan = true;
        imgBtnFullScreen.setVisibility(GONE);
    }

    public void startPlayVideo(TVLiveModel model) {
        setVideoTitle(model.getName());
        startPlayVideo(model.getPlayUrl());
    }

    public void stopPlayVideo() {
        videoView.stopPlayback();
    }

    /**
     * getContext() must be an Activity, or this cast throws.
     */
    @Override
    public void handlerBackPress() {
        ((Activity) getContext()).finish();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public void updateVideoPlayInfo(IMediaPlayer mp) {
    }

    @Override
    public long seekTo() {
        return 0;
    }

    @Override
    public void handlerLoadVideoError() {
    }
}
