/*
 * Template for screens that load one piece of data into a shared wrapper layout with a progress
 * view, an error message and a ViewStub for the subclass's content. onViewCreated calls initView
 * and then initData. initData shows the progress view and passes createRequest() to the action
 * creator. Store change events with code 200 then switch to either the error state or the content,
 * which is handed to bindView.
 */
package com.dianping.movieheaven.fragment;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.milk.base.BaseFragment;
import com.milk.flux.actions.BaseLoadDataActionCreator;
import com.milk.flux.stores.BaseLoadDataStore;
import com.milk.flux.stores.Store;

import rx.Observable;

public abstract class BaseLoadDataFragment<T, S extends BaseLoadDataStore<T>, C extends BaseLoadDataActionCreator<T>> extends BaseFragment<S, C> {
    FrameLayout emptyView;
    TextView tvErrorMsg;
    ViewStub viewStub;
    View contentView;
    View progressView;

    protected abstract void bindView(T data);

    protected abstract Observable<T> createRequest();

    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_base_load;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initData();
    }

    @Override
    public final void initView(View view) {
        super.initView(view);
        emptyView = (FrameLayout) view.findViewById(R.id.templet_empty_view);
        tvErrorMsg = (TextView) view.findViewById(R.id.act_templet_empty_tv_msg);
        progressView = view.findViewById(R.id.templet_empty_progress_view);
        viewStub = (ViewStub) view.findViewById(R.id.templet_content_view);
        viewStub.setLayoutResource(getContentLayoutId());
        contentView = viewStub.inflate();
        initContentView(contentView);
    }

    /**
     * By default, fields are bound to the inflated content; BaseLoadWithRefreshFragment replaces
     * this.
     */
    protected void initContentView(View view) {
        ButterKnife.bind(BaseLoadDataFragment.this, view);
    }

    @Override
    protected boolean flux() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        startLoading();
        actionsCreator().loadData(createRequest());
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        // Events with any other code are left to the superclass; an error event shows the retry
        // state without calling bindView.
        if (event.code == 200) {
            if (event.error) {
                loadError();
            } else {
                endLoading();
                bindView(store().getData());
            }
        }
    }

    public void startLoading() {
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        viewStub.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
    }

    public void endLoading() {
        emptyView.setVisibility(View.GONE);
        viewStub.setVisibility(View.VISIBLE);
        tvErrorMsg.setVisibility(View.GONE);
    }

    /**
     * Tapping the empty view calls loadAgain, which does nothing unless a subclass overrides it.
     */
    public void loadError() {
        progressView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        viewStub.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAgain();
            }
        });
    }

    protected void loadAgain() {

    }
}
