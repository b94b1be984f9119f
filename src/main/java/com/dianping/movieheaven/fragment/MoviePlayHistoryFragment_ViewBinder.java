/*
 * Butter Knife entry point for the history fragment: bind creates the binding that looks up its
 * list and empty-state views.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoviePlayHistoryFragment_ViewBinder implements ViewBinder<MoviePlayHistoryFragment> {
  @Override public Unbinder bind(Finder finder, MoviePlayHistoryFragment target, Object source) {
    return new MoviePlayHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
