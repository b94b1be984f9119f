/*
 * Shows a web page in a full-screen WebView, taking the title from the "name" query parameter and
 * the address from "url". A 3 dp horizontal progress bar sits over the top edge. The chrome client
 * stores each new load percentage in mRealProgress. A handler runnable then moves mCurProgress
 * toward it one step every 5 ms, and hides the bar once it passes 100. A page start or a load
 * error resets both counters through showProgressBar. The back key walks back through the WebView
 * history before the activity handles it.
 */
package com.dianping.movieheaven.activity;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dianping.movieheaven.R;
import com.milk.utils.ViewUtil;

/**
 * 网页显示的view
 *
 */
public class WebActivity extends TempletActivity {
	private static final String TAG = "WebActivity";
	private WebView mWebView;
	private ProgressBar mProgressBar;

	/**
	 * The no-argument Handler runs mPbUpdateRunnable on the looper of the thread that constructs
	 * the activity.
	 */
	private Handler mProgressHandler = new Handler();

	// 进度条当前值,页面加载完成值
	private int mCurProgress = 0;
	/**
	 * Target value the animation steps toward; mCurProgress trails it and is what the bar shows.
	 */
	private int mRealProgress = 0;

	private Runnable mPbUpdateRunnable = new Runnable() {

	    @Override
	    public void run() {
	        // Steps while the shown value has not passed the target, so it stops one past it.
	        // Example: real 30, cur 28 gives 29, 30, 31, and then 31 > 30 ends the chain.
	        if (mCurProgress <= mRealProgress) {
	            mCurProgress++;
	            if (mCurProgress <= 100) {
					mProgressBar.setProgress(mCurProgress);
	            }
	            else {
					// mCurProgress reaches 101 only after mRealProgress has hit 100, so the bar
					// disappears only on a fully loaded page.
					mProgressBar.setVisibility(View.GONE);
	            }
	            mProgressHandler.postDelayed(this, 5);
	        }
	    }
	};

	@Override
	public void initView() {
		super.initView();
		String name=getQueryParameter("name");
        // An empty or missing "name" parameter falls back to a generic page-detail title.
        if(TextUtils.isEmpty(name)){
            name = "网页详情";
        }
		setTitle(name);

		// setWebContentsDebuggingEnabled exists from KITKAT on, and it is switched on only when
		// the app is built debuggable.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// Children of a FrameLayout stack in insertion order, so the progress bar added after the
		// WebView draws on top of it.
		FrameLayout fl = new FrameLayout(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		fl.setLayoutParams(lp);
		setView(fl);

        //web
        mWebView = new WebView(this);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fl.addView(mWebView,flp);

        //progress
        mProgressBar=new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.yoda_webview_progress_bg));
        // The bar is 3 dp tall and full width, and the FrameLayout's default gravity pins it to
        // the top-left.
        FrameLayout.LayoutParams pro=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,ViewUtil.dp2px(this,3));
        fl.addView(mProgressBar,pro);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条样式
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Ignores reports that are not ahead of the displayed value. Removing the
                // callbacks before posting keeps a single runnable chain alive instead of stacking
                // several.
                if (mCurProgress < newProgress) {
                    mRealProgress = newProgress;
                    mProgressHandler.removeCallbacks(mPbUpdateRunnable);
                    mProgressHandler.post(mPbUpdateRunnable);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Resets both counters to 0 so each new page animates from an empty bar.
                showProgressBar(true);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the bar and zeroes the counters when loading fails.
                showProgressBar(false);
            }
        });
        String url=getQueryParameter("url");
        mWebView.loadUrl(url);
    }

    private void showProgressBar(boolean isVisible) {
        mProgressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mRealProgress = 0;
        mCurProgress = 0;
        mProgressBar.setProgress(0);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsume=false;
		// Only the first back press, not key repeats, and only when there is history, goes back
		// inside the WebView. Every other key, and back with no history, is left to the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)&&mWebView.canGoBack()) {
			mWebView.goBack();
			isConsume=true;
		} else {
			isConsume=super.onKeyDown(keyCode, event);
		}
		return isConsume;
	}
}
