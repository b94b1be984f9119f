package com.dianping.movieheaven.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dianping.movieheaven.fragment.CatoonWithFilterFragment;
import com.dianping.movieheaven.fragment.LittleMovieWithFilterFragment;
import com.dianping.movieheaven.fragment.MovieWithFilterFragment;

public class FragsHolderPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"电影", "动漫", "微电影"};

    public FragsHolderPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MovieWithFilterFragment();
            case 1:
                return new CatoonWithFilterFragment();
            default:
                return new LittleMovieWithFilterFragment();
        }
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
