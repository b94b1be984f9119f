/*
 * Inflates getLayoutId(), binds views with ButterKnife, then calls initView and initData. When
 * flux() is true, onCreate builds a Dispatcher of its own and asks it for the store and action
 * creator, using positions 0 and 1 with this class and BaseFragment. Store changes reach
 * updateView only while a view exists. onDestroy removes the listener and unregisters the store.
 */
package com.milk.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.milk.flux.dispatcher.Dispatcher;
import com.milk.flux.stores.Store;

/**
 * Fragment基类. flux()为true时, 按类型参数S、C创建Store和ActionCreator, Store变化时调用updateView.
 */
public abstract class BaseFragment<S extends Store, C> extends Fragment implements View.OnClickListener {
    private Dispatcher dispatcher;
    private S store;
    private C actionsCreator;

    protected abstract int getLayoutId();

    protected boolean flux() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (flux()) {
            dispatcher = new Dispatcher();
            store = (S) dispatcher.create(getClass(), BaseFragment.class, 0);
            actionsCreator = (C) dispatcher.create(getClass(), BaseFragment.class, 1);
            store.setOnStoreChangeListener(new Store.OnStoreChangeListener() {
                @Override
                public void onStoreChange(Store.StoreChangeEvent event) {
                    // Events that arrive before onCreateView, or after the view is destroyed, are
                    // dropped, so updateView can touch views.
                    if (getView() != null) {
                        updateView(event);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // store is null when flux() is false, and then the cleanup is skipped.
        if (store != null) {
            store.setOnStoreChangeListener(null);
            dispatcher.unregister(store);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before initView, so the bound fields are ready there.
        ButterKnife.bind(this, view);
        initView(view);
        initData();
    }

    public void initView(View view) {
    }

    public void initData() {
    }

    protected S store() {
        return store;
    }

    protected C actionsCreator() {
        return actionsCreator;
    }

    protected void updateView(Store.StoreChangeEvent event) {
    }

    public View inflateView(int layoutId) {
        // Inflates with no parent, so the layout params of the XML root are not applied.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public void startActivity(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public String getQueryParameter(String name) {
        // Reads the hosting Activity's intent, so call this only while the fragment is attached.
        Uri uri = getActivity().getIntent().getData();
        return uri == null ? null : uri.getQueryParameter(name);
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
    }
}
