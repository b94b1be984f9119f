/*
 * Fills and clears the two view fields of TvliveVideoPlayerActivity. The constructor looks up
 * activity_tvlive and activity_videoplay_view in source and casts them to the field types; unbind
 * nulls those fields and the target.
 */
package com.dianping.movieheaven.activity;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.view.TvliveVideoView;

public class TvliveVideoPlayerActivity_ViewBinding<T extends TvliveVideoPlayerActivity> implements Unbinder {
  protected T target;

  public TvliveVideoPlayerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type, and the quoted
    // field name goes into that error.
    target.frameLayout = finder.findRequiredViewAsType(source, R.id.activity_tvlive, "field 'frameLayout'", FrameLayout.class);
    target.activityVideoplayView = finder.findRequiredViewAsType(source, R.id.activity_videoplay_view, "field 'activityVideoplayView'", TvliveVideoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.frameLayout = null;
    target.activityVideoplayView = null;

    this.target = null;
  }
}
