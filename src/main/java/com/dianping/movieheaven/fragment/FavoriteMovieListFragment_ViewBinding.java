/*
 * Fills FavoriteMovieListFragment's recycler list and empty-state layout fields from the source
 * views as soon as it is constructed. unbind nulls both fields and drops the target, and it may
 * run only once per binding.
 */
package com.dianping.movieheaven.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class FavoriteMovieListFragment_ViewBinding<T extends FavoriteMovieListFragment> implements Unbinder {
  protected T target;

  public FavoriteMovieListFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name is used in that error message.
    target.fragmentDownloadRecyclerview = finder.findRequiredViewAsType(source, R.id.activity_multiselect_recyclerlist, "field 'fragmentDownloadRecyclerview'", RecyclerView.class);
    target.fragmentDownloadEmpty = finder.findRequiredViewAsType(source, R.id.activity_multiselect_emty, "field 'fragmentDownloadEmpty'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call finds null here and throws
    // instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentDownloadRecyclerview = null;
    target.fragmentDownloadEmpty = null;

    this.target = null;
  }
}
