package com.dianping.movieheaven.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dianping.movieheaven.fragment.DownloadFragment;

public class DownloadPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"正在下载", "已完成"};

    public DownloadPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return DownloadFragment.instance(position == 1);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
