/*
 * Binds the views of a BaseVideoView layout to its fields and clears them again. The constructor
 * looks up each view by resource id in source and assigns it to the matching target field. These
 * cover the ad and playback frames, title bar, lock button, bottom controls, seek bar and time
 * labels, the gesture overlays for volume, brightness and seeking, and text entries such as tvDlna
 * and tvDownload. unbind reverses this by nulling every field. Each binding can be unbound only
 * once, because a second unbind throws.
 */
package com.dianping.movieheaven.view;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.dlna.DLNAControlView;

import tcking.github.com.giraffeplayer.IjkVideoView;

public class BaseVideoView_ViewBinding<T extends BaseVideoView> implements Unbinder {
  /**
   * Holds the view being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Every lookup is required: if any id is absent from source, construction throws partway
   * through, leaving the fields assigned before it set.
   */
  public BaseVideoView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType casts the found view to the given class. The quoted field text
    // appears only in the exception message when the view is missing or has the wrong type.
    target.frameLayoutAdView = finder.findRequiredViewAsType(source, R.id.video_view_ad, "field 'frameLayoutAdView'", FrameLayout.class);
    target.frameLayoutVideoView = finder.findRequiredViewAsType(source, R.id.video_view_play, "field 'frameLayoutVideoView'", FrameLayout.class);
    // The player surface is the IjkVideoView type from the giraffeplayer library, so the layout at
    // R.id.videoview must declare that class.
    target.videoView = finder.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", IjkVideoView.class);
    target.topBar = finder.findRequiredViewAsType(source, R.id.view_title_bar, "field 'topBar'", LinearLayout.class);
    target.btnPlayLock = finder.findRequiredViewAsType(source, R.id.btn_player_lock, "field 'btnPlayLock'", ImageButton.class);
    // The field bottomController is bound to R.id.rtlController; field names and ids need not
    // match, so renaming either side must keep this pairing.
    target.bottomController = finder.findRequiredViewAsType(source, R.id.rtlController, "field 'bottomController'", LinearLayout.class);
    target.viewTip = finder.findRequiredViewAsType(source, R.id.video_view_tip, "field 'viewTip'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.infoProgressBar, "field 'progressBar'", ProgressBar.class);
    target.btnBack = finder.findRequiredViewAsType(source, R.id.imgBtnBack, "field 'btnBack'", ImageButton.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnPlayOrPause = finder.findRequiredViewAsType(source, R.id.imgBtnPlayOrPause, "field 'btnPlayOrPause'", ImageButton.class);
    target.mProgress = finder.findRequiredViewAsType(source, R.id.skBarTime, "field 'mProgress'", SeekBar.class);
    target.tvCurrentTimeMini = finder.findRequiredViewAsType(source, R.id.tvCurrentTimeMini, "field 'tvCurrentTimeMini'", TextView.class);
    target.tvDriverMini = finder.findRequiredViewAsType(source, R.id.tvDriverMini, "field 'tvDriverMini'", TextView.class);
    target.tvDurationTime = finder.findRequiredViewAsType(source, R.id.tvDurationTime, "field 'tvDurationTime'", TextView.class);
    target.imgBtnFullScreen = finder.findRequiredViewAsType(source, R.id.imgBtnFullScreen, "field 'imgBtnFullScreen'", ImageButton.class);
    target.gesture_volume_layout = finder.findRequiredViewAsType(source, R.id.gesture_volume_layout, "field 'gesture_volume_layout'", RelativeLayout.class);
    target.gesture_bright_layout = finder.findRequiredViewAsType(source, R.id.gesture_bright_layout, "field 'gesture_bright_layout'", RelativeLayout.class);
    target.gesture_progress_layout = finder.findRequiredViewAsType(source, R.id.gesture_progress_layout, "field 'gesture_progress_layout'", RelativeLayout.class);
    // Field names here are used exactly as declared in BaseVideoView, and each must stay in step
    // with that class for this binding to compile.
    target.geture_tv_volume_percentage = finder.findRequiredViewAsType(source, R.id.geture_tv_volume_percentage, "field 'geture_tv_volume_percentage'", TextView.class);
    target.geture_tv_bright_percentage = finder.findRequiredViewAsType(source, R.id.geture_tv_bright_percentage, "field 'geture_tv_bright_percentage'", TextView.class);
    target.geture_tv_progress_time = finder.findRequiredViewAsType(source, R.id.geture_tv_progress_time, "field 'geture_tv_progress_time'", TextView.class);
    target.gesture_iv_progress = finder.findRequiredViewAsType(source, R.id.gesture_iv_progress, "field 'gesture_iv_progress'", ImageView.class);
    target.gesture_iv_player_volume = finder.findRequiredViewAsType(source, R.id.gesture_iv_player_volume, "field 'gesture_iv_player_volume'", ImageView.class);
    target.gesture_iv_player_bright = finder.findRequiredViewAsType(source, R.id.gesture_iv_player_bright, "field 'gesture_iv_player_bright'", ImageView.class);
    target.tvInfoSpeed = finder.findRequiredViewAsType(source, R.id.tvInfoSpeed, "field 'tvInfoSpeed'", TextView.class);
    target.tvDlna = finder.findRequiredViewAsType(source, R.id.video_view_tv_dlna, "field 'tvDlna'", TextView.class);
    target.tvDownload = finder.findRequiredViewAsType(source, R.id.video_view_tv_download, "field 'tvDownload'", TextView.class);
    target.tvSelectVideo = finder.findRequiredViewAsType(source, R.id.video_view_tv_select_video, "field 'tvSelectVideo'", TextView.class);
    // A DLNAControlView must sit at R.id.video_view_dlna; a plain View there would fail the type
    // check.
    target.dlnaControlView = finder.findRequiredViewAsType(source, R.id.video_view_dlna, "field 'dlnaControlView'", DLNAControlView.class);
    target.tvHds = finder.findRequiredViewAsType(source, R.id.video_view_movie_hds, "field 'tvHds'", TextView.class);
  }

  /**
   * Nulls every bound field so the target no longer holds references to the views once its layout
   * is discarded.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Copying target into a local first lets this check reject a second call with
    // IllegalStateException before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameLayoutAdView = null;
    target.frameLayoutVideoView = null;
    target.videoView = null;
    target.topBar = null;
    target.btnPlayLock = null;
    target.bottomController = null;
    target.viewTip = null;
    target.progressBar = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.btnPlayOrPause = null;
    target.mProgress = null;
    target.tvCurrentTimeMini = null;
    target.tvDriverMini = null;
    target.tvDurationTime = null;
    target.imgBtnFullScreen = null;
    target.gesture_volume_layout = null;
    target.gesture_bright_layout = null;
    target.gesture_progress_layout = null;
    target.geture_tv_volume_percentage = null;
    target.geture_tv_bright_percentage = null;
    target.geture_tv_progress_time = null;
    target.gesture_iv_progress = null;
    target.gesture_iv_player_volume = null;
    target.gesture_iv_player_bright = null;
    target.tvInfoSpeed = null;
    target.tvDlna = null;
    target.tvDownload = null;
    target.tvSelectVideo = null;
    target.dlnaControlView = null;
    target.tvHds = null;

    // Clearing the stored target last marks this binding as spent, which the check at the start of
    // unbind relies on.
    this.target = null;
  }
}
