/*
 * Looks up the required LocalVideoView by id and assigns it to the activity's field. unbind nulls
 * the field and drops the activity, and it may be called only once.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.view.LocalVideoView;

public class LocalVideoPlayActivity_ViewBinding<T extends LocalVideoPlayActivity> implements Unbinder {
  protected T target;

  public LocalVideoPlayActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.activityLocalVideoView = finder.findRequiredViewAsType(source, R.id.activity_local_video_view, "field 'activityLocalVideoView'", LocalVideoView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared, so a repeated unbind fails with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityLocalVideoView = null;

    this.target = null;
  }
}
