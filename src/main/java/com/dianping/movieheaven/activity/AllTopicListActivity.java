/*
 * Template screen titled 影视 whose entire content is an AllTopicListFragment instantiated by class
 * name.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.AllTopicListFragment;

public class AllTopicListActivity extends TempletActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("影视");
        setFragment(AllTopicListFragment.instantiate(this,AllTopicListFragment.class.getName()));
    }
}
