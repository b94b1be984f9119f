/*
 * Gives ButterKnife a DownloadFragment_ViewBinding that fills the fragment's bound views from the
 * given source.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DownloadFragment_ViewBinder implements ViewBinder<DownloadFragment> {

  @Override
  public Unbinder bind(Finder finder, DownloadFragment target, Object source) {
    return new DownloadFragment_ViewBinding<>(target, finder, source);
  }
}
