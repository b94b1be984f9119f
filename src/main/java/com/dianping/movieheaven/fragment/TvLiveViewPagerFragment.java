/*
 * Lists live TV channels from the channel-list endpoint. A tap loads that channel's programme
 * guide and shows it in a dialog whose play button opens TvliveVideoPlayerActivity. observable()
 * sends no paging arguments, so page and pageSize do not change the request. Guide requests are
 * collected in a CompositeSubscription that is cleared in onDestroy, so an answer arriving
 * afterwards is not delivered.
 */
package com.dianping.movieheaven.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.dianping.movieheaven.activity.TvliveVideoPlayerActivity;
import com.dianping.movieheaven.model.TVLiveModel;
import com.dianping.movieheaven.model.TvEpg;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.stores.BaseRecyclerListStore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 电视直播: 频道列表, 点击频道显示节目单并可播放
 */
public class TvLiveViewPagerFragment extends BaseRecyclerListFragment<TVLiveModel, BaseRecyclerListStore<TVLiveModel>, BaseRecyclerListActionCreator<TVLiveModel>> {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected Observable observable(int page, int pageSize) {
        return RetrofitUtil.getService().tvlivechannellist().compose(RetrofitUtil.<List<TVLiveModel>>applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TVLiveModel item) {
        helper.setText(android.R.id.text1, item.getName());
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Final so the dialog callbacks below can still use it when the request completes.
        final TVLiveModel model = store().getItem(position);
        subscriptions.add(RetrofitUtil.getService().tvEpgs(model.getId()).compose(RetrofitUtil.<List<TvEpg>>applySchedulers())
                .subscribe(new Action1<List<TvEpg>>() {
                    @Override
                    public void call(List<TvEpg> epgs) {
                        List<String> items = new ArrayList<>();
                        for (TvEpg epg : epgs) {
                            // Each row reads as the time, two spaces, then the programme name, in
                            // the order the server sent them.
                            items.add(epg.getTime() + "  " + epg.getName());
                        }
                        new MaterialDialog.Builder(getContext())
                                .title(model.getName())
                                .items(items)
                                .positiveText("播放")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent intent = new Intent(getContext(), TvliveVideoPlayerActivity.class);
                                        // The whole channel is serialized to JSON in the tvlive
                                        // query parameter of an otherwise empty URI, for the
                                        // player activity to read back.
                                        intent.setData(new Uri.Builder().appendQueryParameter("tvlive", JSON.toJSONString(model)).build());
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a toast with the exception message appears; no dialog
                        // opens.
                        showToast(throwable.getMessage());
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes pending guide requests and leaves the composite usable.
        subscriptions.clear();
    }
}
