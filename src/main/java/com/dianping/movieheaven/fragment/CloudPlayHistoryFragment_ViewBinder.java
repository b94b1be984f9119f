/*
 * Creates the view binding that fills the fragment's list and empty-view fields and returns it as
 * their Unbinder.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudPlayHistoryFragment_ViewBinder implements ViewBinder<CloudPlayHistoryFragment> {
  @Override
  public Unbinder bind(Finder finder, CloudPlayHistoryFragment target, Object source) {
    return new CloudPlayHistoryFragment_ViewBinding<>(target, finder, source);
  }
}
