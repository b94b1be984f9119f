/*
 * Binds MainFragment's fragmentMainContent to the required LinearLayout fragment_main_content in
 * the constructor, and unbind() sets it back to null. A second unbind() throws
 * IllegalStateException because target has already been cleared.
 */
package com.dianping.movieheaven.fragment;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  public MainFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.fragmentMainContent = finder.findRequiredViewAsType(source, R.id.fragment_main_content, "field 'fragmentMainContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentMainContent = null;

    this.target = null;
  }
}
