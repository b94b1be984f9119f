/*
 * Adds pull-to-refresh to BaseLoadDataFragment. The content layout is fixed to one that holds a
 * SwipeRefreshLayout and a second ViewStub for the subclass's layout. A pull sends createRequest()
 * through the same action creator, and the default bindView clears the spinner once data arrives.
 */
package com.dianping.movieheaven.fragment;

import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.milk.flux.actions.BaseLoadDataActionCreator;
import com.milk.flux.stores.BaseLoadDataStore;

public abstract class BaseLoadWithRefreshFragment<T, S extends BaseLoadDataStore<T>, C extends BaseLoadDataActionCreator<T>>
        extends BaseLoadDataFragment<T, S, C>
        implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout mSwipeRefreshLayout;
    View refreshContentView;
    ViewStub refreshViewStub;

    @LayoutRes
    protected abstract int getRefreshContentLayoutId();

    @LayoutRes
    @Override
    protected final int getContentLayoutId() {
        return R.layout.fragment_base_load_refresh;
    }

    @Override
    public final void initContentView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        refreshViewStub = (ViewStub) view.findViewById(R.id.frag_base_load_refresh_content);
        refreshViewStub.setLayoutResource(getRefreshContentLayoutId());
        refreshContentView = refreshViewStub.inflate();
        initRefreshContentView(refreshContentView);

    }

    protected void initRefreshContentView(View view){
        ButterKnife.bind(BaseLoadWithRefreshFragment.this, view);
    }

    @Override
    public void onRefresh() {
        actionsCreator().loadData(createRequest());
    }

    @Override
    protected void bindView(T data) {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
