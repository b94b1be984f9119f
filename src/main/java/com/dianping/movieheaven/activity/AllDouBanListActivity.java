/*
 * Template screen titled 影集 whose entire content is an AllDouBanListFragment instantiated by class
 * name.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.AllDouBanListFragment;

public class AllDouBanListActivity extends TempletActivity {
    @Override
    public void initView() {
        super.initView();
        setTitle("影集");
        setFragment(AllDouBanListFragment.instantiate(this,AllDouBanListFragment.class.getName()));
    }
}
