/*
 * Assigns FragsHolderFragment's TabLayout and ViewPager fields from the source views when it is
 * constructed, and nulls them again on unbind. unbind may be called only once.
 */
package com.dianping.movieheaven.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class FragsHolderFragment_ViewBinding<T extends FragsHolderFragment> implements Unbinder {
  protected T target;

  public FragsHolderFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from this description, if the view is
    // missing or has the wrong type. initView needs both fields set before it runs.
    target.fragmentFragsholderTablayout = finder.findRequiredViewAsType(source, R.id.fragment_fragsholder_tablayout, "field 'fragmentFragsholderTablayout'", TabLayout.class);
    target.fragmentFragsholderViewpager = finder.findRequiredViewAsType(source, R.id.fragment_fragsholder_viewpager, "field 'fragmentFragsholderViewpager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentFragsholderTablayout = null;
    target.fragmentFragsholderViewpager = null;

    // Clearing the target is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
