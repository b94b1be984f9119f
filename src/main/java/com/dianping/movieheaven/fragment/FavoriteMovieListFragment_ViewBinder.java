/*
 * Each bind call creates a FavoriteMovieListFragment_ViewBinding for the target and returns it as
 * the Unbinder that later clears the views.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavoriteMovieListFragment_ViewBinder implements ViewBinder<FavoriteMovieListFragment> {
  @Override public Unbinder bind(Finder finder, FavoriteMovieListFragment target, Object source) {
    return new FavoriteMovieListFragment_ViewBinding<>(target, finder, source);
  }
}
