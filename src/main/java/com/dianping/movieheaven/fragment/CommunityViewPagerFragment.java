/*
 * Hosts two community feed tabs in the base view pager: the newest feeds (type 0) and the most
 * popular (type 1).
 */
package com.dianping.movieheaven.fragment;

import android.view.MenuItem;

import com.milk.base.BaseViewPagerFragment;

public class CommunityViewPagerFragment extends BaseViewPagerFragment {

    private CommunityFeedListFragment latestFragment, hotFragment;

    @Override
    protected void setupViewPager(BaseViewPagerFragment.ViewPagerAdapter adapter) {
        // Each tab is created only once, so running setup again adds the same fragments rather
        // than new ones.
        if (latestFragment == null) {
            latestFragment = CommunityFeedListFragment.instance(0);
        }
        if (hotFragment == null) {
            hotFragment = CommunityFeedListFragment.instance(1);
        }

        adapter.addFragment(latestFragment, "最新");
        adapter.addFragment(hotFragment, "最热");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
