/*
 * Lists cloud-play history records from the default Realm, newest playTime first, and lets the
 * user replay or delete them. Records are read once in onCreate into datas, which the adapter
 * shows; a row tap starts cloud playback unless selection mode is on. A long press starts an
 * action mode and selection through the shared MultiSelector, and its delete action confirms with
 * a dialog before removing the chosen records from datas and the Realm. Bus events end selection
 * on a page change and toggle the empty view. The Realm and bus registration opened in onCreate
 * are released in onDestroy.
 */
package com.dianping.movieheaven.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.activity.CloudPlayerActivity;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.busEvent.DownloadStatusChangeEvent;
import com.dianping.movieheaven.model.RealmCloudHistoryModel;
import com.dianping.movieheaven.utils.StringUtils;
import com.milk.base.BaseActivity;
import com.milk.base.BaseFragment;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;
import com.milk.widget.RecycleViewDivider;
import com.squareup.otto.Subscribe;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudPlayHistoryFragment extends BaseFragment {
    @BindView(R.id.activity_multiselect_recyclerlist)
    RecyclerView fragmentDownloadRecyclerview;
    @BindView(R.id.activity_multiselect_emty)
    LinearLayout fragmentDownloadEmpty;

    /**
     * Opened in onCreate and closed in onDestroy; the records in datas come from it, and deletes
     * run in its transactions.
     */
    private Realm mRealm;

    /**
     * Shared by every row holder and the delete action mode; it tracks whether selection mode is
     * on and which positions are selected.
     */
    private MultiSelector mMultiSelector = new MultiSelector();
    private ActionMode actionMode;
    /**
     * Copy of the sorted query taken in onCreate; the adapter counts and binds from it, and
     * deletes remove records from it.
     */
    List<RealmCloudHistoryModel> datas;
    MyMultiSelectAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRealm = Realm.getDefaultInstance();
        setHasOptionsMenu(true);
        datas = new ArrayList<>();
        // Copying the query results into an ArrayList gives a list that deletes can shrink with
        // remove.
        datas.addAll(mRealm.where(RealmCloudHistoryModel.class).findAllSorted("playTime", Sort.DESCENDING));
        // Registered here and unregistered in onDestroy, so both Subscribe methods receive events
        // for the fragment's whole life.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.fragment_download, menu);
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new MyMultiSelectAdapter();
        fragmentDownloadRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        fragmentDownloadRecyclerview.setAdapter(adapter);
        // Divider thickness is 3dp converted to pixels.
        fragmentDownloadRecyclerview.addItemDecoration(new RecycleViewDivider(getContext(),LinearLayoutManager.HORIZONTAL, ViewUtil.dp2px(getContext(),3),getResources().getColor(R.color.inner_divider)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiselect;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRealm.close();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onSubscribe(Object obj) {
        // Only the string event "pagechange" matters here; a selection in progress is ended and
        // cleared when the page changes.
        if ("pagechange".equals(obj)) {
            if (mMultiSelector.isSelectable() && actionMode != null) {
                actionMode.finish();
                mMultiSelector.clearSelections();
            }
        }
    }

    @Subscribe
    public void onDownloadStatusChange(DownloadStatusChangeEvent event){
        // Shows the empty view when datas is null or empty and hides it otherwise; the event's own
        // content is not read.
        if(datas == null || datas.size()==0){
            fragmentDownloadEmpty.setVisibility(View.VISIBLE);
        }else {
            fragmentDownloadEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Row holder whose views are bound by id; a tap selects or opens depending on selection mode,
     * and a long press starts selection.
     */
    class MyViewHolder extends SwappingHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.play_history_item_imageview)
        ImageView playHistoryItemImageview;
        @BindView(R.id.play_history_item_name)
        TextView playHistoryItemName;
        @BindView(R.id.play_history_item_playposition)
        TextView playHistoryItemPlayposition;
        @BindView(R.id.play_history_item_type)
        TextView playHistoryItemType;
        @BindView(R.id.play_history_item_duration)
        TextView playHistoryItemDuration;

        /**
         * Set on every bind and used only for taps outside selection mode.
         */
        View.OnClickListener listener;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public MyViewHolder(View itemView) {
            super(itemView, mMultiSelector);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // In selection mode a tap toggles this row's selection from its activated state
            // instead of opening the video.
            if (mMultiSelector.isSelectable()) {
                mMultiSelector.setSelected(this, !isActivated());

            } else if(listener != null){
                listener.onClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press starts the delete action mode and selects this row, returning true to
            // consume the press; once selection mode is on it returns false and the press is not
            // consumed.
            if (!mMultiSelector.isSelectable()) {
                // The cast needs the host to be an AppCompatActivity; the mode is kept in a field
                // so a page-change event can finish it.
                actionMode = ((AppCompatActivity)getContext()).startSupportActionMode(mDeleteMode);
                mMultiSelector.setSelectable(true);
                mMultiSelector.setSelected(this, true);
                return true;
            } else
                return false;
        }
    }

    private class MyMultiSelectAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public int getItemCount() {
            return datas != null ? datas.size() : 0;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new MyViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.cloud_play_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int i) {
            RealmCloudHistoryModel movieModel = datas.get(i);
            ImageUtils.loadImage(movieModel.getUrl(),viewHolder.playHistoryItemImageview);
            viewHolder.playHistoryItemName.setText(movieModel.getName());
            // Every row in this list is labelled as cloud playback.
            String type = "云播";
            viewHolder.playHistoryItemType.setText(type);
            // Play position and duration are formatted by StringUtils.generateTime before display.
            viewHolder.playHistoryItemPlayposition.setText(StringUtils.generateTime(movieModel.getPosition()));
            viewHolder.playHistoryItemDuration.setText(StringUtils.generateTime(movieModel.getDurationTime()));
            // The record is stored as the row view's tag, so the click listener reads the model of
            // whichever row was tapped rather than a captured index.
            viewHolder.itemView.setTag(movieModel);

            viewHolder.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RealmCloudHistoryModel movieModel = (RealmCloudHistoryModel)v.getTag();
                    CloudPlayerActivity.playCloudVideo((BaseActivity)getActivity(),movieModel.getName(),movieModel.getHash(),movieModel.getPlayUrl(),movieModel.getUrl());
                }
            });

        }
    }

    /**
     * Action mode callback for selection: it inflates the delete menu and handles the delete item,
     * and other items are not consumed.
     */
    private ModalMultiSelectorCallback mDeleteMode = new ModalMultiSelectorCallback(mMultiSelector) {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            super.onCreateActionMode(actionMode, menu);
            getActivity().getMenuInflater().inflate(R.menu.fragment_download, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.menu_item_delete_crime:
                    actionMode.finish();
                    // Deletion waits on the dialog: confirming removes the selected records, while
                    // cancelling only clears the selections.
                    new MaterialDialog.Builder(getContext())
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    actionMode.finish();
                                    // Selected records are collected first and removed afterwards,
                                    // so datas is not changed while positions are still being
                                    // checked.
                                    Map<Integer, RealmCloudHistoryModel> deleteItems = new HashMap<>();
                                    for (int i = datas.size(); i >= 0; i--) {
                                        if (mMultiSelector.isSelected(i, 0)) {
                                            RealmCloudHistoryModel videoModel = datas.get(i);
                                            deleteItems.put(i, videoModel);
                                        }
                                    }
                                    for (Integer i : deleteItems.keySet()) {
                                        RealmCloudHistoryModel videoModel = deleteItems.get(i);
                                        // Each record leaves datas before its Realm row is
                                        // deleted, each in a transaction of its own.
                                        datas.remove(videoModel);
                                        mRealm.beginTransaction();
                                        videoModel.deleteFromRealm();
                                        mRealm.commitTransaction();
                                    }
                                    // The whole list is redrawn after the deletions, and then the
                                    // selections are cleared.
                                    fragmentDownloadRecyclerview.getAdapter().notifyDataSetChanged();
                                    mMultiSelector.clearSelections();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mMultiSelector.clearSelections();
                                }
                            })
                            .title("删除")
                            .content("是否删除播放历史记录?")
                            .positiveText("确定")
                            .negativeText("取消")
                            .show();
                    return true;
                default:
                    return false;
            }
        }
    };

}
