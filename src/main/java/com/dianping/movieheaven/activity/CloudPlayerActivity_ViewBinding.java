/*
 * Butter Knife binding that fills CloudPlayerActivity.videoView from the view with id
 * cloud_player_videoview at construction, failing when that view is absent or not a
 * CloudVideoView, and clears the field on unbind.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.view.CloudVideoView;

// Generated code from Butter Knife. Do not modify!
public class CloudPlayerActivity_ViewBinding<T extends CloudPlayerActivity> implements Unbinder {
  protected T target;

  public CloudPlayerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.videoView = finder.findRequiredViewAsType(source, R.id.cloud_player_videoview, "field 'videoView'", CloudVideoView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;

    this.target = null;
  }
}
