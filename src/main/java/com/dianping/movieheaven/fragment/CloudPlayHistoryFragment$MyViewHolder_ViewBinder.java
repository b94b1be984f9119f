/*
 * Creates the view binding for a play-history row holder and returns it as the Unbinder that later
 * clears those view fields.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudPlayHistoryFragment$MyViewHolder_ViewBinder implements ViewBinder<CloudPlayHistoryFragment.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, CloudPlayHistoryFragment.MyViewHolder target, Object source) {
    return new CloudPlayHistoryFragment$MyViewHolder_ViewBinding<>(target, finder, source);
  }
}
