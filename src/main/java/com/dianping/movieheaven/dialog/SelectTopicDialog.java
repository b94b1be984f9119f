/*
 * A dialog for picking one FeedTopic from a two-column grid that is filled by a network request
 * started when the dialog is constructed. Pulling down on the SwipeRefreshLayout runs the same
 * request again. The feedTopics list is shared with the adapter, and each successful response
 * replaces its contents in place. Tapping a topic reports that topic to the SelectListener and
 * closes the dialog. The top back button and the hardware back key both report null and then
 * close, so the listener hears exactly one result per close along these paths.
 */
package com.dianping.movieheaven.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.FeedTopic;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.baseadapter.BaseQuickAdapter;
import com.milk.base.baseadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SelectTopicDialog extends Dialog implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mListView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private View mRootView;

    private SelectListener selectListener;

    /**
     * The adapter is built over this same list object, so loadData refills it with clear and
     * addAll instead of assigning a new list.
     */
    private List<FeedTopic> feedTopics = new ArrayList<>();

    private QuickAdapter<FeedTopic> adapter;

    public SelectTopicDialog(Context context) {
        // A theme id of 0 makes Dialog use the default dialog theme of the context.
        this(context, 0);
    }

    public SelectTopicDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Building the content here means the topic request is already in flight before show is
        // called.
        setContentView(createContentView());
    }

    private View createContentView() {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_post_feed_select_topic, null, false);
        mListView = (RecyclerView) mRootView.findViewById(R.id.listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mListView.setLayoutManager(layoutManager);

        adapter = new QuickAdapter<FeedTopic>(getContext(), R.layout.feed_topicpick_item, feedTopics) {
            @Override
            protected void convert(BaseAdapterHelper helper, FeedTopic item) {
                // Wraps the name in hash marks, so a topic named "电影" is shown as "#电影#".
                helper.setText(R.id.topicname, "#" + item.getTopicname() + "#");
            }
        };
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes feedTopics directly, because that list is the data the
                // adapter shows. The dialog is dismissed even when no listener is set.
                if (selectListener != null) {
                    selectListener.onSelect(feedTopics.get(position));
                }
                dismiss();
            }
        });


        // Shows the spinner for the first load. The same loadData runs later on each
        // pull-to-refresh.
        startRefresh();
        loadData();

        mRootView.findViewById(R.id.topicpic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // Null tells the listener the user left without choosing a topic.
                    selectListener.onSelect(null);
                }
                dismiss();
            }
        });
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on the first ACTION_UP keeps the key-down and auto-repeat events
                // from firing the listener twice. Returning true consumes the key, so the dialog's
                // default back handling does not also run.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP) && (event.getRepeatCount() == 0)) {
                    if (selectListener != null) {
                        selectListener.onSelect(null);
                    }
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        return mRootView;
    }

    private void loadData() {

        // On success the spinner stops, the list contents are replaced and the grid is redrawn. On
        // failure the spinner stops, a toast is shown, and the topics already loaded stay in
        // place.
        RetrofitUtil.getService().feedtopics()
                .compose(RetrofitUtil.<List<FeedTopic>>applySchedulers())
                .subscribe(new Action1<List<FeedTopic>>() {
                    @Override
                    public void call(List<FeedTopic> topics) {
                        stopRefresh();
                        feedTopics.clear();
                        feedTopics.addAll(topics);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopRefresh();
                        Toast.makeText(getContext(), "加载话题失败...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void startRefresh() {
        // Posting defers setRefreshing until the view's queued work has run on its own thread, so
        // the indicator can be toggled even before the layout is attached.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    private void stopRefresh() {
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * onSelect receives a chosen topic, or null when the dialog is backed out of.
     */
    public interface SelectListener {
        void onSelect(FeedTopic topic);
    }


}
