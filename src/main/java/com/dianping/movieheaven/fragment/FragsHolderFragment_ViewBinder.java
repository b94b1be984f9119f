/*
 * Each bind call creates a FragsHolderFragment_ViewBinding, which looks up the tab layout and
 * pager at once, and returns it for later unbinding.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FragsHolderFragment_ViewBinder implements ViewBinder<FragsHolderFragment> {
  @Override public Unbinder bind(Finder finder, FragsHolderFragment target, Object source) {
    return new FragsHolderFragment_ViewBinding<>(target, finder, source);
  }
}
