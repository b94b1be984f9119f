/*
 * Butter Knife binder that builds a CloudPlayerActivity_ViewBinding for the target, whose
 * constructor performs the view lookup.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class CloudPlayerActivity_ViewBinder implements ViewBinder<CloudPlayerActivity> {
  @Override public Unbinder bind(Finder finder, CloudPlayerActivity target, Object source) {
    return new CloudPlayerActivity_ViewBinding<>(target, finder, source);
  }
}
