/*
 * Base page with a toolbar above a FrameLayout. Subclasses fill the frame either with a view
 * through setView or with a fragment through setFragment, and a toolbar title set during creation
 * survives onPostCreate.
 */
package com.dianping.movieheaven.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.milk.base.BaseActivity;

/**
 * 模板页: 顶部Toolbar, 下面放一个View或Fragment.
 */
public class TempletActivity extends BaseActivity {
    private Toolbar toolbar;
    private FrameLayout contentView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_templet;
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        contentView = (FrameLayout) findViewById(R.id.activity_templet_content);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // 窗口标题会覆盖子类用getToolbar().setTitle设的标题
        CharSequence title = toolbar.getTitle();
        // The title is saved before and restored after super.onPostCreate. toolbar must already be
        // assigned by initView when this runs.
        super.onPostCreate(savedInstanceState);
        toolbar.setTitle(title);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setView(int layoutId) {
        setView(inflateView(layoutId));
        // Binding after the view is attached lets ButterKnife find the subclass's fields in the
        // new layout.
        ButterKnife.bind(this);
    }

    public void setView(View view) {
        // The frame holds one content view at a time; earlier content is removed first.
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setFragment(Fragment fragment) {
        // replace removes any fragment already in the container. commit is asynchronous, so the
        // fragment is not yet attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_templet_content, fragment).commit();
    }
}
