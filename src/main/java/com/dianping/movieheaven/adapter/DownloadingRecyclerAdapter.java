/*
 * RecyclerView adapter that lists download records, one row per record. Each row shows the poster,
 * name and status text, plus progress and rate while the download is unfinished. Rows are
 * multiselector SwappingHolders. A long press opens a support action mode with the delete callback
 * and turns on selection, after which taps toggle selection. Outside selection, a tap runs a
 * per-row listener that plays a finished video or resumes or stops its download through the
 * application's download service. The constructor registers the adapter on the Otto bus, and every
 * DownloadStatusChangeEvent redraws all rows; unRegisterBus undoes the registration.
 */
package com.dianping.movieheaven.adapter;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;
import com.bignerdranch.android.multiselector.SwappingHolder;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.activity.LocalVideoPlayActivity;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.busEvent.DownloadStatusChangeEvent;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.milk.base.BaseActivity;
import com.milk.utils.ImageUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:下载链接的adapter
 */
public class DownloadingRecyclerAdapter extends RecyclerView.Adapter<DownloadingRecyclerAdapter.ViewHolder> {
    /**
     * The list passed to the constructor is stored by reference, so positions index the caller's
     * list directly and its size is the item count.
     */
    private List<RealmDownloadVideoModel> datas;
    private Activity ctx;
    private MultiSelector mMultiSelector;
    private ModalMultiSelectorCallback mDeleteMode;
    private Bus mBus;
    /**
     * Set by the long press that starts selection mode and null until then; read through
     * actionMode().
     */
    private ActionMode actionMode;

    public DownloadingRecyclerAdapter(Activity ctx, List<RealmDownloadVideoModel> datas, MultiSelector multiSelector, ModalMultiSelectorCallback deleteMode,boolean isComplete) {
        mMultiSelector = multiSelector;
        mDeleteMode = deleteMode;
        this.ctx = ctx;
        this.datas = datas;
        mBus = BusProvider.getInstance();
        mBus.register(this);
        openStatus.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false borrows the parent's layout params without attaching, because
        // RecyclerView attaches the row itself.
        View holderView = LayoutInflater.from(ctx).inflate(R.layout.activity_download_item, parent, false);
        return new ViewHolder(holderView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RealmDownloadVideoModel videoModel = datas.get(position);
        ImageUtils.loadImage(videoModel.getImageUrl(), holder.activityDownloadImg);
        holder.activityDownloadName.setText(videoModel.getMovieName());
        // Holders are recycled, so both branches set visibility and the rate text explicitly.
        // Otherwise a row could keep another record's state. INVISIBLE keeps the hidden views'
        // space so row height stays the same.
        if(videoModel.isComplete()) {
            //完成后就不显示下载进度
            holder.activityDownloadProgress.setVisibility(View.INVISIBLE);
            holder.activityDownloadProgressText.setVisibility(View.INVISIBLE);
            holder.activityDownloadRate.setText("");
        }else{
            holder.activityDownloadProgress.setVisibility(View.VISIBLE);
            holder.activityDownloadProgressText.setVisibility(View.VISIBLE);
            holder.activityDownloadProgress.setMax(100);
            // The cast truncates the percentage for the bar, while the text beside it shows the
            // value unconverted.
            holder.activityDownloadProgress.setProgress((int) videoModel.getCompletePercent());
            holder.activityDownloadProgressText.setText(videoModel.getCompletePercent() + "%");
            holder.activityDownloadRate.setText(videoModel.getRate());
        }
        holder.activityDownloadStatus.setText(getStatusStr(videoModel));

        // Each bind installs a fresh listener that captures this position's model, replacing the
        // one from the holder's previous binding.
        holder.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback casts ctx, so the activity given to the constructor must be a
                // BaseActivity.
                if(videoModel.isComplete()){
                    //播放下载完成的影片
                    LocalVideoPlayActivity.playLocalVideo((BaseActivity) ctx, videoModel);
                }else{
                    //如果状态是失败；暂停或者未开始下载，点击则开始下载影片，正在下载则点击暂停影片
                    switch (videoModel.getStatus()){
                        case 4: // 下载错误
                        case 0: // 等待下载
                        case 8: // 合并失败
                        case 2: // 暂停
                            MainApplication.getInstance().getDownloadMovieService().resumeDownload(videoModel);
                            break;
                        case 1: // 正在下载
                            // Stopping is keyed by the download URL, while resuming takes the
                            // whole model.
                            MainApplication.getInstance().getDownloadMovieService().stopDownload(videoModel.getDownloadUrl());
                            break;
                        case 3: // 完成下载
                            //播放下载完成的影片
                            LocalVideoPlayActivity.playLocalVideo((BaseActivity) ctx, videoModel);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends SwappingHolder
            implements View.OnClickListener, View.OnLongClickListener {

        @BindView(R.id.activity_download_img)
        ImageView activityDownloadImg;
        @BindView(R.id.activity_download_name)
        TextView activityDownloadName;
        @BindView(R.id.activity_download_progress)
        ProgressBar activityDownloadProgress;//下载进度条
        @BindView(R.id.activity_download_progress_text)
        TextView activityDownloadProgressText;//进度条百分比数字
        @BindView(R.id.activity_download_status)
        TextView activityDownloadStatus;//下载状态
        @BindView(R.id.activity_download_item_linnearlayout)
        LinearLayout activityDownloadItemMainLayout;//整个view
        @BindView(R.id.activity_download_rate)
        TextView activityDownloadRate;//下载速度

        View.OnClickListener listener;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public ViewHolder(View itemView) {
            super(itemView, mMultiSelector);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // In selection mode a tap flips this row's selection, based on its current activated
            // state, instead of running the row listener.
            if (mMultiSelector.isSelectable()) {
                mMultiSelector.setSelected(this, !isActivated());
            } else {
                if(listener!=null)
                listener.onClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // A long press starts selection mode only once. While selection is already active it
            // returns false and does not consume the event.
            if (!mMultiSelector.isSelectable()){
                // Requires ctx to be an AppCompatActivity. The returned mode is kept so callers
                // can reach it through actionMode().
                actionMode = ((AppCompatActivity) ctx).startSupportActionMode(mDeleteMode);
                mMultiSelector.setSelectable(true);
                mMultiSelector.setSelected(this, true);
                return true;
            }
            return false;
        }
    }

    /**
     * A completed record always gets the finished text whatever its status code. Otherwise the
     * code picks the text: 0 and 6 share the waiting text, and any unmatched code gets the
     * unknown-status text.
     */
    private String getStatusStr(RealmDownloadVideoModel videoModel){
        String status="";
        if(videoModel.isComplete()){
            status="下载完成(单击播放,长按可删除)";
        }else{
            switch (videoModel.getStatus()){
                case 4:
                    status="下载错误:(单击重试,长按可删除)";
                    break;
                case 1:
                    status="正在下载(单击暂停,长按可删除)";
                    break;
                case 2:
                    status="暂停下载(单击开始,长按可删除)";
                    break;
                case 6:
                case 0:
                    status="等待下载(长按可删除)";
                    break;
                case 7:
                    status="正在合并视频，请稍后.";
                    break;
                case 8:
                    status="合并视屏失败，点击重试.";
                    break;
                case 3:
                    status="完成下载";
                    break;
                default:
                    status="未知状态";
            }
        }
        return status;
    }

    @Subscribe
    public void onDownloadStatusChange(DownloadStatusChangeEvent event){
        // Rebinds every row on any status change, without checking which download the event
        // concerns.
        notifyDataSetChanged();
    }

    public void unRegisterBus(){
        mBus.unregister(this);
    }

    public ActionMode actionMode() {
        return actionMode;
    }

    private List<Integer> openStatus = new ArrayList<>();
}
