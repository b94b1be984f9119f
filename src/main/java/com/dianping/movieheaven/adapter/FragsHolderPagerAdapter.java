/*
 * Pager with three filterable listing tabs: movies, animation and short films, in that order. Each
 * adapter builds new fragment instances, and context is not used.
 */
package com.dianping.movieheaven.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dianping.movieheaven.fragment.CatoonWithFilterFragment;
import com.dianping.movieheaven.fragment.LittleMovieWithFilterFragment;
import com.dianping.movieheaven.fragment.MovieWithFilterFragment;
import com.milk.base.BaseViewPagerFragment;

public class FragsHolderPagerAdapter extends BaseViewPagerFragment.ViewPagerAdapter {

    public FragsHolderPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        addFragment(new MovieWithFilterFragment(), "电影");
        addFragment(new CatoonWithFilterFragment(), "动漫");
        addFragment(new LittleMovieWithFilterFragment(), "微电影");
    }
}
