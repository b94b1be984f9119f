/*
 * Binds PostFeedActivity's text input, topic label and image grid. Clicks from the image-picker
 * view and the topic button both go to the single target.onClick, which receives the clicked view.
 * unbind detaches both listeners and clears every reference.
 */
package com.dianping.movieheaven.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class PostFeedActivity_ViewBinding<T extends PostFeedActivity> implements Unbinder {
  protected T target;

  private View viewUmengImagePicker;
  private View viewTopicShowBtn;

  public PostFeedActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view has another
    // type.
    target.inputText = finder.findRequiredViewAsType(source, R.id.umeng_comm_post_msg_edittext, "field 'inputText'", EditText.class);
    target.tvFeedTopic = finder.findRequiredViewAsType(source, R.id.umeng_comm_post_msg_title, "field 'tvFeedTopic'", TextView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.umeng_comm_prev_images_gv, "field 'gridView'", GridView.class);
    // Kept in a field only so unbind can remove its listener later.
    viewUmengImagePicker = finder.findRequiredView(source, R.id.umeng_image_picker, "method 'onClick'");
    // target is final so this listener can call it. Repeated clicks in quick succession are
    // dropped.
    viewUmengImagePicker.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewTopicShowBtn = finder.findRequiredView(source, R.id.topic_show_btn, "method 'onClick'");
    viewTopicShowBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inputText = null;
    target.tvFeedTopic = null;
    target.gridView = null;

    viewUmengImagePicker.setOnClickListener(null);
    viewUmengImagePicker = null;
    viewTopicShowBtn.setOnClickListener(null);
    viewTopicShowBtn = null;

    this.target = null;
  }
}
