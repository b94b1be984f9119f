/*
 * Binds LoginActivity's tvBtn to its required TextView; unbind clears it, and a second unbind
 * throws IllegalStateException.
 */
package com.dianping.movieheaven.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or the view is not a TextView.
    target.tvBtn = finder.findRequiredViewAsType(source, R.id.umeng_simplify_login_with_qq, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBtn = null;

    this.target = null;
  }
}
