/*
 * Shows a right-side popup listing the files inside one magnet hash, fetched once over Retrofit
 * when the window is built, and reports the tapped entry to an ItemSelectListener. In play mode it
 * highlights the entry whose name matches the given name and reports only taps on other entries.
 * In download mode it labels each entry as downloading or finished by looking it up in the
 * download service, and it reports every tap. The constructor starts the request and calls
 * bindView, which shows the progress bar until the list arrives and then builds the adapter.
 */
package com.dianping.movieheaven.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.download.DownloadMovieService;
import com.dianping.movieheaven.model.MagnetInfoModel;
import com.dianping.movieheaven.model.RealmDownloadVideoModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.baseadapter.BaseQuickAdapter;
import com.milk.base.baseadapter.QuickAdapter;
import com.milk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CloudVideoPopupWindow extends PopupWindow {

    /**
     * Root of the inflated popup layout; its touch listener uses the top of pop_layout as the
     * dismiss boundary.
     */
    private View view;

    private ProgressBar progressBar;

    private RecyclerView listView;

    /**
     * The adapter is handed this same list, so clearing or refilling it changes what the adapter
     * shows.
     */
    private List<MagnetInfoModel> magnetInfoModels = new ArrayList<>();

    /**
     * Set before the request and cleared in both the success and error callbacks.
     */
    private boolean isLoading = false;

    private Context mContext;

    private ItemSelectListener listener;

    /**
     * 是否为下载模式
     */
    private boolean isDownlaod;

    /**
     * Magnet hash used both for the request and to build download ids in download mode.
     */
    private String hash;

    /**
     * Position of the highlighted entry in play mode; it stays 0 when no name matches, so the
     * first entry is highlighted.
     */
    private int selectIndex = 0;

    /**
     * Play-mode constructor, the same as passing download = false.
     */
    public CloudVideoPopupWindow(Context context, String hash, String name, ItemSelectListener listener) {
        this(context, hash, name, false, listener);
    }

    public CloudVideoPopupWindow(Context context, String hash, String name, boolean download, ItemSelectListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        this.isDownlaod = download;
        this.hash = hash;

        view = LayoutInflater.from(context).inflate(R.layout.popupwindow_select_video, null);

        progressBar = (ProgressBar) view.findViewById(R.id.select_video_progressbar);

        listView = (RecyclerView) view.findViewById(R.id.select_video_listview);

        this.setOutsideTouchable(true);

        this.view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Everything above the top edge of pop_layout counts as outside the list, so a
                // finger lifted at y = 40 when the panel starts at 120 dismisses the popup.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so the root consumes all touches, including those
                // that do not dismiss.
                return true;
            }
        });

        this.setContentView(this.view);
        // Full height and 300 dp wide; CloudVideoView shows it with Gravity.RIGHT, which makes it
        // a side panel.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewUtil.dp2px(context, 300));
        // Focusable so the popup receives key events such as back while it is shown.
        this.setFocusable(true);
        // Semi-transparent black backdrop: alpha 0xb0 is 176 of 255, about 69 percent opaque.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        this.setAnimationStyle(R.style.select_video_anim);

        if (!isLoading && magnetInfoModels.isEmpty()) {
            isLoading = true;
            RetrofitUtil.getService().getMagnetInfos(hash)
                    .compose(RetrofitUtil.applySchedulers())
                    .subscribe(new Action1<List<MagnetInfoModel>>() {
                        @Override
                        public void call(List<MagnetInfoModel> magnetInfos) {
                            isLoading = false;
                            // Clearing before adding means a result replaces earlier entries
                            // instead of stacking onto them.
                            magnetInfoModels.clear();
                            magnetInfoModels.addAll(magnetInfos);

                            // Only play mode needs a preselected entry, and the first exact name
                            // match wins: with names A, B, B and name B the index is 1.
                            if (!isDownlaod) {
                                for (int i = 0; i < magnetInfoModels.size(); i++) {
                                    if (magnetInfoModels.get(i).getName().equals(name)) {
                                        selectIndex = i;
                                        break;
                                    }
                                }
                            }

                            // Rebuilds the list now that data is present; an empty result keeps
                            // the progress bar visible.
                            bindView();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            isLoading = false;
                            // On failure the spinner is hidden and a toast is shown; the list
                            // stays hidden and no retry is made.
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(mContext, "加载失败...", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // While the list is still empty, this shows the progress bar and hides the list.
        bindView();
    }

    /**
     * Builds a fresh layout manager and adapter on each call when data exists; otherwise it shows
     * only the progress bar.
     */
    private void bindView() {
        if (!magnetInfoModels.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            listView.setLayoutManager(layoutManager);

            final QuickAdapter<MagnetInfoModel> adapter = new QuickAdapter<MagnetInfoModel>(mContext, R.layout.view_item_select_video, magnetInfoModels) {
                @Override
                protected void convert(BaseAdapterHelper helper, MagnetInfoModel item) {
                    if (isDownlaod) {
                        // Status per row: 0 when the entry is in neither list, 1 when it is in the
                        // active download list, 2 when it is in the finished list; a null service
                        // leaves 0.
                        DownloadMovieService downloadMovieService = MainApplication.getInstance().getDownloadMovieService();

                        int status = 0;

                        if (downloadMovieService != null) {
                            List<RealmDownloadVideoModel> downloads = downloadMovieService.getDownloadMovies();
                            for (RealmDownloadVideoModel downloadVideoModel : downloads) {
                                // Download ids are the decimal string of the hash code of hash
                                // plus the entry index; for example, hash "abc" with index 3 gives
                                // String.valueOf("abc3".hashCode()).
                                if (downloadVideoModel.getMovieId().equals(String.valueOf((hash + item.getIndex()).hashCode()))) {
                                    status = 1;
                                    break;
                                }
                            }

                            // The finished list is searched only when the entry is not active, so
                            // an id present in both lists shows as downloading.
                            if (status == 0) {
                                List<RealmDownloadVideoModel> finishDownloads = downloadMovieService.getFinishDownload();

                                for (RealmDownloadVideoModel downloadVideoModel : finishDownloads) {
                                    if (downloadVideoModel.getMovieId().equals(String.valueOf((hash + item.getIndex()).hashCode()))) {
                                        status = 2;
                                        break;
                                    }
                                }
                            }
                        }

                        if (status == 1) {
                            helper.setTextColor(R.id.item_select_view_tvtitle, Color.parseColor("#ccff66"));
                            helper.setText(R.id.item_select_view_tvtitle, "【下载中】" + item.getName());
                        } else if (status == 2) {
                            helper.setTextColor(R.id.item_select_view_tvtitle, Color.WHITE);
                            helper.setText(R.id.item_select_view_tvtitle, "【已完成】" + item.getName());
                        } else {
                            helper.setTextColor(R.id.item_select_view_tvtitle, Color.WHITE);
                            helper.setText(R.id.item_select_view_tvtitle, item.getName());
                        }

                    } else {
                        helper.setText(R.id.item_select_view_tvtitle, item.getName());
                        // The row's layout position is compared with selectIndex, so only the
                        // selected row is drawn in the highlight colour.
                        if (helper.getLayoutPosition() == selectIndex) {
                            helper.setTextColor(R.id.item_select_view_tvtitle, Color.parseColor("#ccff66"));
                        } else {
                            helper.setTextColor(R.id.item_select_view_tvtitle, Color.WHITE);
                        }
                    }
                }
            };

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Download mode reports every tap, even on the same row, and redraws so the
                    // status labels pick up the new download.
                    if (isDownlaod) {
                        if (listener != null) {
                            listener.select(magnetInfoModels.get(position));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (position != selectIndex) {
                        if (listener != null) {
                            listener.select(magnetInfoModels.get(position));
                        }
                        selectIndex = position;
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            listView.setAdapter(adapter);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the entry the user tapped; if the constructor gets null here, taps only change the
     * highlight.
     */
    public interface ItemSelectListener {
        void select(MagnetInfoModel magnetInfoModel);
    }


}
