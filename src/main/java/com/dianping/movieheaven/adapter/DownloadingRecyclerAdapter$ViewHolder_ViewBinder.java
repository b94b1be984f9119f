/*
 * Butter Knife binder that passes a ViewHolder and its source to a new
 * DownloadingRecyclerAdapter$ViewHolder_ViewBinding, which does the lookups and serves as the
 * Unbinder.
 */
package com.dianping.movieheaven.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownloadingRecyclerAdapter$ViewHolder_ViewBinder implements ViewBinder<DownloadingRecyclerAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DownloadingRecyclerAdapter.ViewHolder target, Object source) {
    return new DownloadingRecyclerAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
