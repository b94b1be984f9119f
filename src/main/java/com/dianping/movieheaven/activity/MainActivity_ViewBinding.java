/*
 * Fills MainActivity's toolbar, bottom bar, floating button and content frame from source, each
 * required and type-checked. unbind nulls the same four fields and then the target, so it may be
 * called only once.
 */
package com.dianping.movieheaven.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.roughike.bottombar.BottomBar;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in order. The first missing or mistyped view throws, and the fields after it
    // stay unset.
    target.activityMainToolbar = finder.findRequiredViewAsType(source, R.id.activity_main_toolbar, "field 'activityMainToolbar'", Toolbar.class);
    target.bottomBar = finder.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", BottomBar.class);
    target.fabAddFeed = finder.findRequiredViewAsType(source, R.id.fab_add_feed, "field 'fabAddFeed'", FloatingActionButton.class);
    target.activityMainContent = finder.findRequiredViewAsType(source, R.id.activity_main_content, "field 'activityMainContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityMainToolbar = null;
    target.bottomBar = null;
    target.fabAddFeed = null;
    target.activityMainContent = null;

    // Clearing target last makes any further unbind call throw.
    this.target = null;
  }
}
