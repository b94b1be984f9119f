/*
 * Builds a tabbed pager screen. initView makes an adapter over the child fragment manager and
 * hands it to the subclass's setupViewPager to be filled. It then attaches the adapter to the
 * pager and binds the tab strip to that pager. The nested adapter keeps fragments and titles in
 * two parallel lists, so page order, tab titles and page count all follow the order of addFragment
 * calls.
 */
package com.milk.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dianping.movieheaven.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部Tab加ViewPager的Fragment, 子类在setupViewPager中添加页面.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

    /**
     * Called once per initView, before the adapter is attached, so every page must be added here;
     * this class never calls notifyDataSetChanged afterwards.
     */
    protected abstract void setupViewPager(ViewPagerAdapter adapter);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_viewpager;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.base_viewpager);
        // The child fragment manager scopes the page fragments to this fragment rather than to its
        // activity.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        setupViewPager(adapter);
        // The adapter is set before setupWithViewPager so the tab strip can read its page titles
        // from it.
        viewPager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.base_viewpager_tablayout)).setupWithViewPager(viewPager);
    }

    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Index i in fragments pairs with index i in titles, and both lists grow together, so
         * getPageTitle stays in step with getItem.
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
