/*
 * Shows a side popup listing the subtitles fetched for a video hash and reports which one the user
 * picks. The constructor builds the window, starts the network request and binds an empty list at
 * once; when the request succeeds the list is filled, the entry whose name matches the caller's
 * name is preselected, and `bindView` runs again with a fresh adapter. The `selectIndex` field is
 * shared by the load callback, the row drawing and both click handlers, and the listener receives
 * either the chosen model or null on cancel.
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
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.BaiduSubTitleModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.baseadapter.BaseQuickAdapter;
import com.milk.base.baseadapter.QuickAdapter;
import com.milk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SubTitlePopupWindow extends PopupWindow {

    private Context mContext;
    private View view;
    private ProgressBar progressBar;
    private RecyclerView listView;

    private ItemSelectListener listener;

    /**
     * Filled only by the load callback, and the same list object is handed to each adapter, so the
     * rows always read from this list.
     */
    private List<BaiduSubTitleModel> subtitleModels = new ArrayList<>();
    private boolean isLoading = false;
    /**
     * Adapter position of the highlighted row, or -1 when nothing is selected.
     */
    private int selectIndex = -1;

    public SubTitlePopupWindow(final Context context, String hash, final String name, ItemSelectListener listener) {
        super(context);
        mContext = context;

        this.listener = listener;

        view = LayoutInflater.from(context).inflate(
                R.layout.popupwindow_select_subtitle, null);
        progressBar = (ProgressBar) view.findViewById(R.id.select_video_progressbar);
        listView = (RecyclerView) view.findViewById(R.id.select_video_listview);

        setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The content view covers the whole window, so a release above the top of
                // `pop_layout` lands on the dimmed area and closes the popup; returning true
                // consumes every touch on that background.
                int height = view.findViewById(R.id.pop_layout).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setContentView(view);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The window is fixed at 300dp wide and as tall as its parent.
        setWidth(ViewUtil.dp2px(context, 300));
        setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);


        setAnimationStyle(R.style.select_video_anim);


        if (!isLoading && subtitleModels.isEmpty()) {
            isLoading = true;
            RetrofitUtil.getService().subtitles(hash)
                    .compose(RetrofitUtil.<List<BaiduSubTitleModel>>applySchedulers())
                    .subscribe(new Action1<List<BaiduSubTitleModel>>() {
                        @Override
                        public void call(List<BaiduSubTitleModel> subtitles) {
                            isLoading = false;
                            subtitleModels.clear();
                            subtitleModels.addAll(subtitles);
                            // Picks the first subtitle whose name equals the caller's name; if
                            // none matches, `selectIndex` stays -1 and no row is highlighted.
                            for (int i=0; i< subtitleModels.size(); i++) {
                                if (subtitleModels.get(i).getName().equals(name)) {
                                    selectIndex = i;
                                    break;
                                }
                            }
                            progressBar.setVisibility(View.GONE);
                            // Rebinding builds a new adapter over the now-filled list rather than
                            // notifying the earlier one.
                            bindView();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the spinner is hidden and a short toast is shown; the
                            // list stays empty.
                            isLoading = false;
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(mContext, "加载字幕失败...", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

        // Runs before the request returns, so the list is shown with no rows until the success
        // callback binds again.
        bindView();
    }

    private void bindView() {
        if (subtitleModels != null) {
            listView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            listView.setLayoutManager(layoutManager);

            final QuickAdapter<BaiduSubTitleModel> adapter = new QuickAdapter<BaiduSubTitleModel>(mContext, R.layout.view_item_select_subtitle, subtitleModels) {
                @Override
                protected void convert(BaseAdapterHelper helper, BaiduSubTitleModel item) {
                    helper.setText(R.id.item_select_view_tvtitle, item.getDisplay_name());
                    // Only the selected row is tinted and shows its cancel button; every other row
                    // is reset, which matters because recycled views keep earlier state.
                    if (helper.getLayoutPosition() == selectIndex) {
                        helper.setTextColor(R.id.item_select_view_tvtitle, Color.parseColor("#ccff66"));
                        helper.setVisible(R.id.item_select_view_btn_cancel, true);
                    } else {
                        helper.setTextColor(R.id.item_select_view_tvtitle, Color.WHITE);
                        helper.setVisible(R.id.item_select_view_btn_cancel, false);
                    }

                    // Cancelling reports null to the listener, then clears the selection and
                    // redraws all rows so the highlight disappears.
                    helper.setOnClickListener(R.id.item_select_view_btn_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.select(null);
                            }
                            selectIndex = -1;
                            notifyDataSetChanged();
                        }
                    });
                }
            };
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the row that is already selected does nothing; otherwise the
                    // listener is told first, then the index moves and a full refresh clears the
                    // old highlight, for example from 2 to 5.
                    if (position != selectIndex) {
                        if (listener != null) {
                            listener.select(subtitleModels.get(position));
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
     * Receives the picked subtitle, or null when the user cancels the current selection.
     */
    public interface ItemSelectListener {
        void select(BaiduSubTitleModel subtitle);
    }
}
