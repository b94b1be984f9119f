/*
 * Template screen titled 影集 whose entire content is a DoubanListDetailFragment instantiated by
 * class name.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.DoubanListDetailFragment;

public class DoubanListDetailActivity extends TempletActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("影集");
        setFragment(DoubanListDetailFragment.instantiate(this, DoubanListDetailFragment.class.getName()));
    }
}
