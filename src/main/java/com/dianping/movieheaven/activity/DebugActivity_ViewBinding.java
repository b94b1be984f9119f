/*
 * ButterKnife binding for DebugActivity. The constructor finds the IP input and the set-IP button
 * in source and routes the button's clicks to target.onClick. unbind removes the listener and
 * clears every reference, and it can run only once.
 */
package com.dianping.movieheaven.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class DebugActivity_ViewBinding<T extends DebugActivity> implements Unbinder {
  protected T target;

  private View viewActivityDebugBtnSetip;

  public DebugActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view is
    // not an EditText.
    target.inputIp = finder.findRequiredViewAsType(source, R.id.activity_debug_input_ip, "field 'inputIp'", EditText.class);
    viewActivityDebugBtnSetip = finder.findRequiredView(source, R.id.activity_debug_btn_setip, "method 'onClick'");
    // DebouncingOnClickListener drops a further click that comes before the previous one has been
    // handled.
    viewActivityDebugBtnSetip.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputIp = null;

    viewActivityDebugBtnSetip.setOnClickListener(null);
    viewActivityDebugBtnSetip = null;

    this.target = null;
  }
}
