/*
 * Creates the binding that fills a favourites-row MyViewHolder's image, name and type views from
 * its item view; the returned Unbinder clears them again.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FavoriteMovieListFragment$MyViewHolder_ViewBinder implements ViewBinder<FavoriteMovieListFragment.MyViewHolder> {

  @Override
  public Unbinder bind(Finder finder, FavoriteMovieListFragment.MyViewHolder target, Object source) {
    return new FavoriteMovieListFragment$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
