/*
 * Before running its setup hooks, onCreate sets the window full-screen flag when fullScreen()
 * returns true. The class also adds helpers for inflating views, opening a URL with ACTION_VIEW,
 * reading the launch data Uri's query and showing short toasts.
 */
package com.milk.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dianping.movieheaven.R;

/**
 * Activity基类: onCreate中依次调用 onBeforeSetContentLayout, init, initView, initData.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 0 means no layout: init then skips setContentView, and the subclass must supply its own
     * content.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected boolean hasActionBar() {
        return true;
    }

    protected boolean fullScreen() {
        return false;
    }

    protected void onBeforeSetContentLayout() {
    }

    protected void init(Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * Runs after init, so the layout is already set; the toolbar is used only when hasActionBar()
     * is true and the layout has an R.id.toolbar view.
     */
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (hasActionBar() && toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    public void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flag is set before any content is added.
        if (fullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        onBeforeSetContentLayout();
        init(savedInstanceState);
        initView();
        initData();
    }

    public View inflateView(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null);
    }

    public void startActivity(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public String getQueryParameter(String name) {
        Uri uri = getIntent().getData();
        // Null when the Activity was started without a data Uri or when the parameter is absent.
        return uri == null ? null : uri.getQueryParameter(name);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
    }
}
