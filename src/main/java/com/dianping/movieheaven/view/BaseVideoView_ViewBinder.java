/*
 * Butter Knife binder for BaseVideoView: bind hands the target and its view source to a new
 * BaseVideoView_ViewBinding, which does the lookups.
 */
package com.dianping.movieheaven.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseVideoView_ViewBinder implements ViewBinder<BaseVideoView> {
    @Override
    public Unbinder bind(Finder finder, BaseVideoView target, Object source) {
      return new BaseVideoView_ViewBinding<>(target, finder, source);
    }
  }
