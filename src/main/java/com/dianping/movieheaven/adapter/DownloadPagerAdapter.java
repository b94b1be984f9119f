/*
 * Two-tab download pager: DownloadFragment.instance(false) shows tasks still downloading and
 * instance(true) shows finished ones. context is not used.
 */
package com.dianping.movieheaven.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dianping.movieheaven.fragment.DownloadFragment;
import com.milk.base.BaseViewPagerFragment;

public class DownloadPagerAdapter extends BaseViewPagerFragment.ViewPagerAdapter {

    public DownloadPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // Tab order follows the order of the addFragment calls.
        addFragment(DownloadFragment.instance(false), "正在下载");
        addFragment(DownloadFragment.instance(true), "已完成");
    }
}
