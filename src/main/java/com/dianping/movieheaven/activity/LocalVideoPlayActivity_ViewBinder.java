/*
 * Gives ButterKnife a binder for LocalVideoPlayActivity that builds a
 * LocalVideoPlayActivity_ViewBinding from the supplied finder, target and view source.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocalVideoPlayActivity_ViewBinder implements ViewBinder<LocalVideoPlayActivity> {
  @Override public Unbinder bind(Finder finder, LocalVideoPlayActivity target, Object source) {
    return new LocalVideoPlayActivity_ViewBinding<>(target, finder, source);
  }
}
