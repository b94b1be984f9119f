/*
 * Opens the favorites screen ("我的收藏"): it sets the toolbar title and fills the template activity
 * with a fragment created by class name.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.FavoriteMovieListFragment;

/**
 * 我的收藏
 */
public class FavoriteMovieActivity extends TempletActivity {

    @Override
    public void initView() {
        super.initView();
        getToolbar().setTitle("我的收藏");
        setFragment(FavoriteMovieListFragment.instantiate(this, NewFavoriteMovieListFragment.class.getName()));
    }
}
