/*
 * Connects MainMineFragment to ButterKnife: bind creates a MainMineFragment_ViewBinding for the
 * target and source and returns it as the Unbinder.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainMineFragment_ViewBinder implements ViewBinder<MainMineFragment> {
  @Override
  public Unbinder bind(Finder finder, MainMineFragment target, Object source) {
    return new MainMineFragment_ViewBinding<>(target, finder, source);
  }
}
