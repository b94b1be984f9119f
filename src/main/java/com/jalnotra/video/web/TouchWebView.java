/*
 * WebView with JavaScript enabled and scrollbars hidden that records whether a finger is down and
 * swallows move gestures.
 */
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
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// DOWN sets touching and UP or CANCEL clear it, then control falls through to default,
			// which logs the event and passes it to WebView; MOVE skips both and returns true.
			touching = e.getAction() == MotionEvent.ACTION_DOWN;
		default:
			Log.i("touch", "action_onTouchEvent= " + (e.getAction()));
			return super.onTouchEvent(e);
		case MotionEvent.ACTION_MOVE:
			// move events are consumed without passing them to the WebView
			return true;
		}
	}
}
