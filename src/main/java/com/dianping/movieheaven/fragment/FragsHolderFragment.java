/*
 * Hosts a tab strip above a ViewPager. After the views are bound, initView gives the pager a
 * FragsHolderPagerAdapter and links the tabs to the pager, so both the tabs and the pages come
 * from that adapter.
 */
package com.dianping.movieheaven.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.adapter.FragsHolderPagerAdapter;
import com.milk.base.BaseFragment;

public class FragsHolderFragment extends BaseFragment {


    @BindView(R.id.fragment_fragsholder_tablayout)
    TabLayout fragmentFragsholderTablayout;
    @BindView(R.id.fragment_fragsholder_viewpager)
    ViewPager fragmentFragsholderViewpager;

    FragsHolderPagerAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fragsholder;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Using the child fragment manager keeps the paged fragments nested inside this fragment
        // rather than the activity.
        mAdapter = new FragsHolderPagerAdapter(getChildFragmentManager(), getContext());
        fragmentFragsholderViewpager.setAdapter(mAdapter);
        // This runs after setAdapter, so the tabs are built from the adapter's pages straight
        // away.
        fragmentFragsholderTablayout.setupWithViewPager(fragmentFragsholderViewpager);
    }

}
