/*
 * Page that loads one piece of data before showing it. onCreate builds a private Dispatcher with a
 * store and an action creator. initView stacks a loading and error view above a ViewStub holding
 * the subclass layout, and initData starts the first load. loadAgain hands createRequest() to the
 * action creator. The store's change event reaches updateView, which either shows the error text
 * with tap-to-retry or hides the overlay and passes store.getData() to bindView.
 */
package com.dianping.movieheaven.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dianping.movieheaven.R;
import com.milk.flux.actions.BaseLoadDataActionCreator;
import com.milk.flux.dispatcher.Dispatcher;
import com.milk.flux.stores.BaseLoadDataStore;
import com.milk.flux.stores.Store;

import rx.Observable;

/**
 * 先加载数据再显示内容的页面, 与BaseLoadDataFragment相同.
 */
public abstract class BaseLoadDataActivity<T, S extends BaseLoadDataStore<T>, C extends BaseLoadDataActionCreator<T>> extends TempletActivity {
    private S store;
    private C actionsCreator;
    View emptyView;
    TextView tvErrorMsg;
    View progressView;
    ViewStub viewStub;

    protected abstract void bindView(T data);

    protected abstract Observable<T> createRequest();

    @LayoutRes
    protected abstract int getContentLayoutId();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        Dispatcher dispatcher = new Dispatcher();
        // Both objects come from one Dispatcher made for this activity instance and built from the
        // runtime subclass. The casts are unchecked, so a mismatch surfaces later as a
        // ClassCastException.
        store = (S) dispatcher.create(getClass(), BaseLoadDataActivity.class, 1);
        actionsCreator = (C) dispatcher.create(getClass(), BaseLoadDataActivity.class, 2);
        store.setOnStoreChangeListener(new Store.OnStoreChangeListener() {
            @Override
            public void onStoreChange(Store.StoreChangeEvent event) {
                // Events arriving after finish() are ignored, so views of a closing page are not
                // updated.
                if (!isFinishing()) {
                    updateView(event);
                }
            }
        });
        // store and actionsCreator are assigned before super.onCreate because loadAgain, reached
        // from initData, dereferences actionsCreator.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        View view = inflateView(R.layout.fragment_base_load);
        setView(view);
        emptyView = view.findViewById(R.id.templet_empty_view);
        tvErrorMsg = (TextView) view.findViewById(R.id.act_templet_empty_tv_msg);
        progressView = view.findViewById(R.id.templet_empty_progress_view);
        viewStub = (ViewStub) view.findViewById(R.id.templet_content_view);
        viewStub.setLayoutResource(getContentLayoutId());
        // The subclass layout is inflated immediately so ButterKnife.bind below finds its views.
        // getContentLayoutId must therefore return a valid layout by this point.
        viewStub.inflate();
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        loadAgain();
    }

    protected void updateView(Store.StoreChangeEvent event) {
        // Events with any code other than 200 are ignored and leave the current view state as it
        // is.
        if (event.code == 200) {
            if (event.error) {
                progressView.setVisibility(View.GONE);
                tvErrorMsg.setVisibility(View.VISIBLE);
                // The whole empty area acts as a retry button. loadAgain restores the loading
                // state before sending a new request.
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAgain();
                    }
                });
            } else {
                emptyView.setVisibility(View.GONE);
                viewStub.setVisibility(View.VISIBLE);
                bindView(store.getData());
            }
        }
    }

    protected void loadAgain() {
        // Resets to the loading state: spinner and overlay visible, content and error text hidden.
        // Each call issues a fresh request.
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        viewStub.setVisibility(View.GONE);
        tvErrorMsg.setVisibility(View.GONE);
        actionsCreator.loadData(createRequest());
    }
}
