/*
 * Butter Knife binder that hands a DebugActivity to a new DebugActivity_ViewBinding built from the
 * target, finder and source.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public final class DebugActivity_ViewBinder implements ViewBinder<DebugActivity> {
  @Override public Unbinder bind(Finder finder, DebugActivity target, Object source) {
    return new DebugActivity_ViewBinding<>(target, finder, source);
  }
}
