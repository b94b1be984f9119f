package com.jalnotra.video.web;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class TouchWebView extends WebView {
	private boolean touching = false;

	public TouchWebView(final Context c) {
		super(c);
		getSettings().setJavaScriptEnabled(true);
		setScrollbarFadingEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	public final boolean isTouching() {
		return touching;
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent e) {
		switch (e.getAction()) {
		case 0:
		case 1:
		case 3:
			touching = e.getAction() == 0;
		default:
			Log.i("touch", "action_onTouchEvent= " + (e.getAction()));
			return super.onTouchEvent(e);
		case 2:
			// move events are consumed without passing them to the WebView
			return true;
		}
	}
}
