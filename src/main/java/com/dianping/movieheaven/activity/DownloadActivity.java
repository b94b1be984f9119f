/*
 * Download screen made of a TabLayout bound to a ViewPager paged by DownloadPagerAdapter. Each
 * page selection posts the plain string "pagechange" on the BusProvider bus, so subscribers learn
 * of tab switches.
 */
package com.dianping.movieheaven.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.adapter.DownloadPagerAdapter;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.milk.base.BaseActivity;

public class DownloadActivity extends BaseActivity {

    @BindView(R.id.activity_download_tablayout)
    TabLayout activityDownloadTablayout;
    @BindView(R.id.activity_download_viewpager)
    ViewPager activityDownloadViewpager;

    DownloadPagerAdapter downloadPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        // setElevation on the action bar is only called on API 21 and later; elevation 0 removes
        // its shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0f);
        }
        setTitle("下载");
        downloadPagerAdapter = new DownloadPagerAdapter(getSupportFragmentManager(), this);
        activityDownloadViewpager.setAdapter(downloadPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages, so the adapter has to be
        // attached first, as the line above does.
        activityDownloadTablayout.setupWithViewPager(activityDownloadViewpager);
        activityDownloadViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The event carries no position, so subscribers learn only that a switch happened,
                // not which tab is now shown.
                BusProvider.getInstance().post("pagechange");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
