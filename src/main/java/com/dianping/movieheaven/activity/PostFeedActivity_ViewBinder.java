/*
 * Generated Butter Knife binder that hands the activity and its view source to
 * PostFeedActivity_ViewBinding, which performs the field and click binding.
 */
package com.dianping.movieheaven.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PostFeedActivity_ViewBinder implements ViewBinder<PostFeedActivity> {
  @Override public Unbinder bind(Finder finder, PostFeedActivity target, Object source) {
    return new PostFeedActivity_ViewBinding<>(target, finder, source);
  }
}
