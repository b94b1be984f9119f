/*
 * Full-screen landscape player for local files that forwards playback events to the
 * LocalVideoPlayActivity given by setLocalVideoActivity. That activity must be set before playback
 * starts, and it is cleared on detach. Unlike CloudVideoView, finishing a video with no completion
 * listener closes the hosting activity.
 */
package com.dianping.movieheaven.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.dianping.movieheaven.activity.LocalVideoPlayActivity;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LocalVideoView extends BaseVideoView {

    private LocalVideoPlayActivity activity;

    public LocalVideoView(Context context) {
        this(context, null);
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        fullScreen(true);
        isLan = true;
        imgBtnFullScreen.setVisibility(GONE);
    }

    @Override
    public void handlerBackPress() {
        activity.finish();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    @Override
    public void updateVideoPlayInfo(IMediaPlayer mp) {
        activity.hanldeUpdatePlayInfo(mp);
    }

    @Override
    public long seekTo() {
        // Resumes from the saved history position, or from 0 when there is none.
        return activity.getHistoryVideoModel()!=null?activity.getHistoryVideoModel().getPosition():0;
    }

    @Override
    public void handlerLoadVideoError() {
        activity.handlePlayError();
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
        activity.handleOnprepared();
    }

    public void setLocalVideoActivity(LocalVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.activity = null;
    }

}
