/*
 * Treats a large change in this layout's height as the soft keyboard opening or closing, and
 * reports it with the new height.
 */
package com.dianping.movieheaven.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 监听软键盘弹出/收起的根布局
 */
public class SoftListenerView extends LinearLayout {

    public enum SoftState {
        SHOW, HIDE
    }

    public interface SoftListener {
        void onSoftChange(SoftState softState, int y);
    }

    private SoftListener softListener;

    public SoftListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSoftListener(SoftListener softListener) {
        this.softListener = softListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh is 0 on the first layout pass, so that pass is ignored.
        if (softListener == null || oldh == 0) {
            return;
        }
        // A shrink of more than a quarter counts as shown: a drop from 1600 to 1000 is 600, which
        // is above 400.
        if (oldh - h > oldh / 4) {
            softListener.onSoftChange(SoftState.SHOW, h);
        } else if (h - oldh > h / 4) {
            softListener.onSoftChange(SoftState.HIDE, h);
        }
    }
}
