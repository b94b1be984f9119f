/*
 * ButterKnife binder that creates a TvliveVideoPlayerActivity_ViewBinding, which fills the
 * activity's view fields and returns the handle that clears them.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TvliveVideoPlayerActivity_ViewBinder
    implements ViewBinder<TvliveVideoPlayerActivity> {
  @Override
  public Unbinder bind(Finder finder, TvliveVideoPlayerActivity target, Object source) {
    return new TvliveVideoPlayerActivity_ViewBinding<>(target, finder, source);
  }
}
