/*
 * Full-screen landscape player that hands its playback events to the CloudPlayerActivity set
 * through setCloudPlayerActivity. It offers two lazily built CloudVideoPopupWindow panels, one to
 * switch the playing file and one to pick a file to download. The activity must be set before
 * these callbacks run, and it is cleared when the view is detached from its window.
 */
package com.dianping.movieheaven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.PopupWindow;

import com.dianping.movieheaven.activity.CloudPlayerActivity;
import com.dianping.movieheaven.model.MagnetInfoModel;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class CloudVideoView extends BaseVideoView {
    private CloudPlayerActivity activity;

    private CloudVideoPopupWindow popupWindow;

    /**
     * 下载视频的选择弹窗
     */
    private CloudVideoPopupWindow popupWindowDownload;

    public CloudVideoView(Context context) {
        this(context, null);
    }

    public CloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The player is always landscape full screen, so the full-screen toggle is hidden.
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
        }
    }

    @Override
    public void updateVideoPlayInfo(IMediaPlayer mp) {
        activity.hanldeUpdatePlayInfo(mp);
    }

    @Override
    public long seekTo() {
        // The start position comes from the activity's history record, or 0 to play from the
        // beginning.
        return activity.getHistoryVideoModel() != null ? activity.getHistoryVideoModel().getPosition() : 0;
    }

    @Override
    public void handlerLoadVideoError() {
        activity.handlePlayError();
    }

    public void setCloudPlayerActivity(CloudPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
        activity.handleOnprepared();
    }

    @Override
    protected boolean needShowSelectVideoViewWhenLan() {
        return true;
    }

    @Override
    protected void selectVideo() {
        super.selectVideo();
        showOrHideControllerView(false);

        // Built once and reused, so the file list is fetched only on the first opening and the
        // highlight persists between openings.
        if (popupWindow == null) {
            popupWindow = new CloudVideoPopupWindow(getContext(), activity.getHash(), activity.getName(), new CloudVideoPopupWindow.ItemSelectListener() {
                @Override
                public void select(MagnetInfoModel magnetInfoModel) {
                    CloudVideoView.this.activity.updateVideo(magnetInfoModel);
                }
            });
        }

        // Set again on every show, replacing the previous listener, so every dismissal ends in
        // hideNavigation(true).
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CloudVideoView.this.hideNavigation(true);
            }
        });
        popupWindow.showAtLocation(this, Gravity.RIGHT, 0, 0);
    }

    @Override
    protected void showDownloadVideo() {
        super.showDownloadVideo();
        showOrHideControllerView(false);

        // A separate download-mode popup, also built once; its taps start downloads through the
        // activity instead of switching the video.
        if (popupWindowDownload == null) {
            popupWindowDownload = new CloudVideoPopupWindow(getContext(), activity.getHash(), activity.getName(), true, new CloudVideoPopupWindow.ItemSelectListener() {
                @Override
                public void select(MagnetInfoModel magnetInfoModel) {
                    CloudVideoView.this.activity.downloadVideo(magnetInfoModel);
                }
            });
        }
        popupWindowDownload.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                CloudVideoView.this.hideNavigation(true);
            }
        });
        popupWindowDownload.showAtLocation(this, Gravity.RIGHT, 0, 0);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the activity reference on detach so the view does not keep the activity alive.
        this.activity = null;
    }
}
