/*
 * Fills the seven view fields of a DownloadingRecyclerAdapter.ViewHolder by resource id through
 * Butter Knife's Finder, and clears them again on unbind. All lookups happen at once in the
 * constructor. Each findRequiredViewAsType call requires the view to exist with the given class.
 * unbind nulls every field and then drops the target, so each binding can be released only once.
 */
package com.dianping.movieheaven.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class DownloadingRecyclerAdapter$ViewHolder_ViewBinding<T extends DownloadingRecyclerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public DownloadingRecyclerAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted string names the target field for Butter Knife's error message when a required
    // view is missing or has the wrong type.
    target.activityDownloadImg = finder.findRequiredViewAsType(source, R.id.activity_download_img, "field 'activityDownloadImg'", ImageView.class);
    target.activityDownloadName = finder.findRequiredViewAsType(source, R.id.activity_download_name, "field 'activityDownloadName'", TextView.class);
    target.activityDownloadProgress = finder.findRequiredViewAsType(source, R.id.activity_download_progress, "field 'activityDownloadProgress'", ProgressBar.class);
    target.activityDownloadProgressText = finder.findRequiredViewAsType(source, R.id.activity_download_progress_text, "field 'activityDownloadProgressText'", TextView.class);
    target.activityDownloadStatus = finder.findRequiredViewAsType(source, R.id.activity_download_status, "field 'activityDownloadStatus'", TextView.class);
    target.activityDownloadItemMainLayout = finder.findRequiredViewAsType(source, R.id.activity_download_item_linnearlayout, "field 'activityDownloadItemMainLayout'", LinearLayout.class);
    target.activityDownloadRate = finder.findRequiredViewAsType(source, R.id.activity_download_rate, "field 'activityDownloadRate'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second unbind on the same binding
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityDownloadImg = null;
    target.activityDownloadName = null;
    target.activityDownloadProgress = null;
    target.activityDownloadProgressText = null;
    target.activityDownloadStatus = null;
    target.activityDownloadItemMainLayout = null;
    target.activityDownloadRate = null;

    this.target = null;
  }
}
