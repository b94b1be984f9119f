/*
 * Lists downloads from the app's DownloadMovieService: the finished list when the "finish"
 * argument is true, the in-progress list otherwise. onCreate picks the list and registers on the
 * event bus; initData fetches it again and hands it to DownloadingRecyclerAdapter, together with
 * the shared MultiSelector and the delete-mode callback. Choosing delete in the action mode opens
 * a confirmation dialog; confirming removes the selected entries from the list and asks the
 * service to delete each one. Bus events end selection mode when the page changes and toggle the
 * empty view when download status changes.
 */
package com.dianping.movieheaven.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.adapter.DownloadingRecyclerAdapter;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.busEvent.DownloadStatusChangeEvent;
import com.dianping.movieheaven.download.DownloadMovieService;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.milk.base.BaseFragment;
import com.milk.utils.ViewUtil;
import com.milk.widget.RecycleViewDivider;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadFragment extends BaseFragment {
    @BindView(R.id.fragment_download_recyclerview)
    RecyclerView fragmentDownloadRecyclerview;
    /**
     * Chooses between the service's finished and in-progress lists; read from the arguments in
     * onCreate.
     */
    boolean finish;
    DownloadingRecyclerAdapter adapter;
    /**
     * The adapter receives this same list object, so removals made here show up after
     * notifyDataSetChanged.
     */
    List<RealmDownloadVideoModel> datas;
    boolean returnValue;
    @BindView(R.id.fragment_download_emty)
    LinearLayout fragmentDownloadEmpty;

    /**
     * This factory must be used to build the fragment: onCreate reads "finish" through
     * getArguments(), which is null for a fragment created without arguments.
     */
    public static Fragment instance(boolean finish) {
        Fragment fragment = new DownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("finish",finish);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Declared above mDeleteMode because field initializers run in textual order, so that
     * callback's constructor receives this selector rather than null.
     */
    private MultiSelector mMultiSelector = new MultiSelector();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish = getArguments().getBoolean("finish");
        setHasOptionsMenu(true);
        DownloadMovieService downloadMovieService = MainApplication.getInstance().getDownloadMovieService();
        datas = finish ? downloadMovieService.getFinishDownload() : downloadMovieService.getDownloadMovies();
        // Lets onSubscribe and onDownloadStatusChange receive events; the matching unregister is
        // in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.fragment_download, menu);
    }

    @Override
    public void initData() {
        super.initData();
        DownloadMovieService downloadMovieService = MainApplication.getInstance().getDownloadMovieService();
        datas = finish ? downloadMovieService.getFinishDownload() : downloadMovieService.getDownloadMovies();
        // The empty view is made visible only for a non-null empty list; a null list leaves it as
        // the layout sets it.
        if(datas!=null &&datas.size()==0){
            fragmentDownloadEmpty.setVisibility(View.VISIBLE);
        }
        // The adapter gets the selector and delete-mode callback so row selection and the action
        // mode share state with this fragment.
        adapter = new DownloadingRecyclerAdapter(getActivity(), datas, mMultiSelector, mDeleteMode,finish);
        fragmentDownloadRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragmentDownloadRecyclerview.setAdapter(adapter);
        fragmentDownloadRecyclerview.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL, ViewUtil.dp2px(getContext(), 3), getResources().getColor(R.color.inner_divider)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    private ModalMultiSelectorCallback mDeleteMode = new ModalMultiSelectorCallback(mMultiSelector) {
        @Override
        public boolean onCreateActionMode(final ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            MenuInflater inflater = getActivity().getMenuInflater();
            inflater.inflate(R.menu.fragment_download, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            // Only the delete item is handled; returning false for anything else leaves it
            // unconsumed.
            if (menuItem.getItemId() == R.id.menu_item_delete_crime) {
                actionMode.finish();
                new MaterialDialog.Builder(getContext())
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Keyed by position. The selected items are gathered before any
                                // removal, so shifting indexes cannot change which items are
                                // picked.
                                Map<Integer, RealmDownloadVideoModel> deleteItems = new HashMap<>();
                                // Walks positions downward from datas.size(), asking the selector
                                // by position with item id 0.
                                for (int i = datas.size() ; i >=0; i--) {
                                    if (mMultiSelector.isSelected(i, 0)) {
                                        RealmDownloadVideoModel videoModel = datas.get(i);
                                        deleteItems.put(i, videoModel);
                                    }
                                }
                                for (int i : deleteItems.keySet()) {
                                    try{
                                        // Removes by object rather than by index, so the HashMap's
                                        // key order does not matter.
                                        datas.remove(deleteItems.get(i));
                                        // Any exception from removing or deleting one item is
                                        // printed, and the loop moves on to the rest.
                                        MainApplication.getInstance().getDownloadMovieService().deleteDownload(deleteItems.get(i));
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // A full refresh, since several arbitrary positions may have gone.
                                fragmentDownloadRecyclerview.getAdapter().notifyDataSetChanged();
                                mMultiSelector.clearSelections();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                       // Cancelling only drops the selections; the list is unchanged.
                       mMultiSelector.clearSelections();
                    }
                }).title("删除").content("是否删除下载历史和本地文件?").positiveText("确定").negativeText("取消")
                        .show();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initData having created the adapter, which holds its own bus registration.
        adapter.unRegisterBus();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onSubscribe(Object obj) {
        // A "pagechange" event closes an open selection action mode and clears what was chosen.
        if("pagechange".equals(obj)&&mMultiSelector.isSelectable() && adapter.actionMode()!=null){
            adapter.actionMode().finish();
            mMultiSelector.clearSelections();
        }
    }

    @Subscribe
    public void onDownloadStatusChange(DownloadStatusChangeEvent event) {
        // Re-evaluated on every download status change from the current size of datas.
        if(datas!=null &&datas.size()!=0){
            fragmentDownloadEmpty.setVisibility(View.GONE);
        }else {
            fragmentDownloadEmpty.setVisibility(View.VISIBLE);
        }
    }
}
