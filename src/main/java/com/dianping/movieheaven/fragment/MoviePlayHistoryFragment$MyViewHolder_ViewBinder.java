/*
 * Butter Knife entry point for one play-history row holder: bind passes the finder, holder and
 * source view to a new binding, which does the lookups and is returned as the Unbinder.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MoviePlayHistoryFragment$MyViewHolder_ViewBinder implements ViewBinder<MoviePlayHistoryFragment.MyViewHolder> {
  @Override public Unbinder bind(Finder finder, MoviePlayHistoryFragment.MyViewHolder target, Object source) {
    return new MoviePlayHistoryFragment$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
