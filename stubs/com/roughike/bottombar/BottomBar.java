// Stand-in for roughike's BottomBar (not served): a row of the tab views the layout gives it; a click selects a tab and reports its id.
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener listener;
    private View selected;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != selected) {
                    select(v);
                    if (listener != null) {
                        listener.onTabSelected(v.getId());
                    }
                }
            }
        };
        // Tabs here are the layout's child views, whereas the real BottomBar builds its tabs from
        // an XML tab resource.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(click);
        }
        select(getChildAt(0));
    }

    private void select(View tab) {
        if (selected != null) {
            selected.setSelected(false);
        }
        selected = tab;
        tab.setSelected(true);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
        listener.onTabSelected(selected.getId());
    }
}
