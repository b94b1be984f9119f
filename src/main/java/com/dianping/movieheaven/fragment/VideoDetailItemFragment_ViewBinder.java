/*
 * ButterKnife entry point for VideoDetailItemFragment: bind creates a
 * VideoDetailItemFragment_ViewBinding, which assigns the fragment's view fields from the given
 * source.
 */
package com.dianping.movieheaven.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoDetailItemFragment_ViewBinder implements ViewBinder<VideoDetailItemFragment> {
  @Override public Unbinder bind(Finder finder, VideoDetailItemFragment target, Object source) {
    return new VideoDetailItemFragment_ViewBinding<>(target, finder, source);
  }
}
