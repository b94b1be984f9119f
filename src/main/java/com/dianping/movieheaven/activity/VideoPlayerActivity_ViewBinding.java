/*
 * Connects VideoPlayerActivity to its layout. The video view, tab layout and view pager are stored
 * in the activity, while the download, share and feedback views are kept here only to route their
 * clicks to target.onClick. unbind detaches the three listeners, nulls all six references and then
 * target.
 */
package com.dianping.movieheaven.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.view.MovieTvVideoView;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  private View viewActivityVideoplayDownload;
  private View viewActivityVideoplayShare;
  private View viewActivityVideoplayFeedback;

  public VideoPlayerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type.
    target.activityVideoplayView = finder.findRequiredViewAsType(source, R.id.activity_videoplay_view, "field 'activityVideoplayView'", MovieTvVideoView.class);
    target.activityVideoplayTablayout = finder.findRequiredViewAsType(source, R.id.activity_videoplay_tablayout, "field 'activityVideoplayTablayout'", TabLayout.class);
    target.activityVideoplayViewpager = finder.findRequiredViewAsType(source, R.id.activity_videoplay_viewpager, "field 'activityVideoplayViewpager'", ViewPager.class);
    // The button views are found without a type check, since only setOnClickListener is needed on
    // them.
    viewActivityVideoplayDownload = finder.findRequiredView(source, R.id.activity_videoplay_download, "method 'onClick'");
    // target is final so the anonymous listeners can call it. Clicks repeated before the previous
    // one is handled are dropped.
    viewActivityVideoplayDownload.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewActivityVideoplayShare = finder.findRequiredView(source, R.id.activity_videoplay_share, "method 'onClick'");
    viewActivityVideoplayShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewActivityVideoplayFeedback = finder.findRequiredView(source, R.id.activity_videoplay_feedback, "method 'onClick'");
    viewActivityVideoplayFeedback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call: after the first one, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activityVideoplayView = null;
    target.activityVideoplayTablayout = null;
    target.activityVideoplayViewpager = null;

    // Listeners are removed before the fields are cleared, so the views no longer hold a reference
    // to target.
    viewActivityVideoplayDownload.setOnClickListener(null);
    viewActivityVideoplayDownload = null;
    viewActivityVideoplayShare.setOnClickListener(null);
    viewActivityVideoplayShare = null;
    viewActivityVideoplayFeedback.setOnClickListener(null);
    viewActivityVideoplayFeedback = null;

    this.target = null;
  }
}
