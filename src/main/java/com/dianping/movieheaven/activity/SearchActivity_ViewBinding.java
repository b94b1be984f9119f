/*
 * Binds SearchActivity's views. The constructor finds six required views by id, casts each to its
 * field's type and assigns it, then routes clicks on the tip-close icon to the activity's onClick
 * through a debouncing listener. unbind undoes this: it nulls the six fields, removes the click
 * listener and drops the target. A second unbind call throws, because target is already null.
 */
package com.dianping.movieheaven.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.dianping.movieheaven.R;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewActivitySearchIvTipClose;

  public SearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.activitySearchRecyclerview = finder.findRequiredViewAsType(source, R.id.activity_search_recyclerview, "field 'activitySearchRecyclerview'", RecyclerView.class);
    target.activitySearchFloatingSearchView = finder.findRequiredViewAsType(source, R.id.activity_search_floating_search_view, "field 'activitySearchFloatingSearchView'", FloatingSearchView.class);
    target.activitySearchEmty = finder.findRequiredViewAsType(source, R.id.activity_search_emty, "field 'activitySearchEmty'", LinearLayout.class);
    target.activitySearchSpinner = finder.findRequiredViewAsType(source, R.id.activity_search_spinner, "field 'activitySearchSpinner'", Spinner.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.activity_search_progressbar, "field 'progressBar'", ProgressBar.class);
    target.linearLayoutTip = finder.findRequiredViewAsType(source, R.id.activity_search_linear_tip, "field 'linearLayoutTip'", LinearLayout.class);
    // This view gets only a listener, so no field in the activity holds it.
    viewActivitySearchIvTipClose = finder.findRequiredView(source, R.id.activity_search_iv_tip_close, "method 'onClick'");
    viewActivitySearchIvTipClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.activitySearchRecyclerview = null;
    target.activitySearchFloatingSearchView = null;
    target.activitySearchEmty = null;
    target.activitySearchSpinner = null;
    target.progressBar = null;
    target.linearLayoutTip = null;

    viewActivitySearchIvTipClose.setOnClickListener(null);
    viewActivitySearchIvTipClose = null;

    this.target = null;
  }
}
