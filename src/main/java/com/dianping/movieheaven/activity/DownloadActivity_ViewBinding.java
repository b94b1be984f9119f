/*
 * Finds the tab bar and view pager of a DownloadActivity by id and stores them in its fields.
 * unbind later clears those fields and drops the held activity, so the binding can be cleared only
 * once.
 */
package com.dianping.movieheaven.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {
  protected T target;

  public DownloadActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required, so a missing view, or one that is not the requested type, fails
    // at bind time with the quoted field name in the error.
    target.activityDownloadTablayout = finder.findRequiredViewAsType(source, R.id.activity_download_tablayout, "field 'activityDownloadTablayout'", TabLayout.class);
    target.activityDownloadViewpager = finder.findRequiredViewAsType(source, R.id.activity_download_viewpager, "field 'activityDownloadViewpager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call is rejected instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityDownloadTablayout = null;
    target.activityDownloadViewpager = null;

    this.target = null;
  }
}
