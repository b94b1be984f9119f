package com.dianping.movieheaven.fragment;

import android.view.MenuItem;

import com.milk.base.BaseViewPagerFragment;

public class CommunityViewPagerFragment extends BaseViewPagerFragment {

    private CommunityFeedListFragment fragment1, fragment2;

    @Override
    protected void setupViewPager(BaseViewPagerFragment.ViewPagerAdapter adapter) {
        if (fragment1 == null) {
            fragment1 = CommunityFeedListFragment.instance(0);
        }
        if (fragment2 == null) {
            fragment2 = CommunityFeedListFragment.instance(1);
        }

        adapter.addFragment(fragment1, "最新");
        adapter.addFragment(fragment2, "最热");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
