/*
 * Fills the five view fields of a play-history row holder from its item view, and later sets them
 * back to null so the holder stops referencing those views.
 */
package com.dianping.movieheaven.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.dianping.movieheaven.R;

public class MoviePlayHistoryFragment$MyViewHolder_ViewBinding<T extends MoviePlayHistoryFragment.MyViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required and type-checked. If an id is missing from the source, or its view
   * has another type, the lookup fails right here, and the quoted field name appears in that error
   * message.
   */
  public MoviePlayHistoryFragment$MyViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.playHistoryItemImageview = finder.findRequiredViewAsType(source, R.id.play_history_item_imageview, "field 'playHistoryItemImageview'", ImageView.class);
    target.playHistoryItemName = finder.findRequiredViewAsType(source, R.id.play_history_item_name, "field 'playHistoryItemName'", TextView.class);
    target.playHistoryItemPlayposition = finder.findRequiredViewAsType(source, R.id.play_history_item_playposition, "field 'playHistoryItemPlayposition'", TextView.class);
    target.playHistoryItemType = finder.findRequiredViewAsType(source, R.id.play_history_item_type, "field 'playHistoryItemType'", TextView.class);
    target.playHistoryItemDuration = finder.findRequiredViewAsType(source, R.id.play_history_item_duration, "field 'playHistoryItemDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding. A second call finds target already set to null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.playHistoryItemImageview = null;
    target.playHistoryItemName = null;
    target.playHistoryItemPlayposition = null;
    target.playHistoryItemType = null;
    target.playHistoryItemDuration = null;

    // Clearing the target is what marks this binding as spent for the check above.
    this.target = null;
  }
}
