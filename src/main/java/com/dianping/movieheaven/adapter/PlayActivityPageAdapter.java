package com.dianping.movieheaven.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dianping.movieheaven.fragment.VideoCommentsItemFragment;
import com.dianping.movieheaven.fragment.VideoDetailItemFragment;

public class PlayActivityPageAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"详情", "评论"};
    private String topicId;

    public PlayActivityPageAdapter(FragmentManager fm, Context context, String topicId) {
        super(fm);
        this.topicId = topicId;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new VideoDetailItemFragment() : VideoCommentsItemFragment.instance(topicId);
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
