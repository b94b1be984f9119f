/*
 * Fixes the holder type to the plain BaseAdapterHelper, so subclasses only implement convert to
 * bind each item.
 */
package com.milk.base.baseadapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class QuickAdapter<T> extends BaseQuickAdapter<T, BaseAdapterHelper> {

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected BaseAdapterHelper createHelper(View itemView) {
        return new BaseAdapterHelper(itemView);
    }
}
