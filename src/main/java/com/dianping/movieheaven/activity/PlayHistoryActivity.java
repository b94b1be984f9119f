/*
 * Play-history page with two tabs, video history and cloud-play history, placed in
 * TempletActivity's content area. Each page switch is broadcast on the shared Otto bus as a plain
 * string event.
 */
package com.dianping.movieheaven.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.fragment.CloudPlayHistoryFragment;
import com.dianping.movieheaven.fragment.MoviePlayHistoryFragment;
import com.milk.base.BaseViewPagerFragment;

/**
 * 播放记录
 */
public class PlayHistoryActivity extends TempletActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("播放记录");
        View view = inflateView(R.layout.fragment_base_viewpager);
        setView(view);
        // Fresh fragment instances are added in tab order. The titles given here become the tab
        // labels through setupWithViewPager below.
        BaseViewPagerFragment.ViewPagerAdapter adapter = new BaseViewPagerFragment.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MoviePlayHistoryFragment(), "影视");
        adapter.addFragment(new CloudPlayHistoryFragment(), "云播");
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.base_viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Otto matches subscribers by event type, so every String subscriber on this bus
                // gets this event. The selected position is not sent with it.
                BusProvider.getInstance().post("pagechange");
            }
        });
        ((TabLayout) view.findViewById(R.id.base_viewpager_tablayout)).setupWithViewPager(viewPager);
    }
}
