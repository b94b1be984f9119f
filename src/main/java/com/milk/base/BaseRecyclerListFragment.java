/*
 * Paged list fragment on the flux base. loadData hands the subclass's observable for one page to
 * the action creator. The resulting store change event brings updateView, which stops the spinner,
 * works out hasMore, inserts the header placeholder and refreshes the adapter, which is built over
 * store().list(). Pull-to-refresh and initData reload page 1; a scroll listener asks for the next
 * page once the last item is visible.
 */
package com.milk.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dianping.movieheaven.R;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.base.baseadapter.QuickAdapter;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.flux.stores.Store;
import com.milk.widget.RecycleViewDivider;

import java.util.List;

import rx.Observable;

/**
 * 可下拉刷新、上拉加载更多的列表. needHeader()时加载后列表第0项为null, 用getHeaderLayoutId()显示.
 */
public abstract class BaseRecyclerListFragment<T, S extends BaseRecyclerListStore<T>, C extends BaseRecyclerListActionCreator<T>>
        extends BaseFragment<S, C> implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * View type for position 0 when needHeader() is true; every other row uses 0.
     */
    private static final int TYPE_HEADER = 1;

    protected SwipeRefreshLayout swipeRefreshLayout;
    protected RecyclerView recyclerView;
    private View emptyView;
    private QuickAdapter<T> adapter;
    /**
     * Page most recently requested, starting at 1; a failed load moves it back by one, but never
     * below 1.
     */
    private int page = 1;
    /**
     * List size before the current load, used to count how many rows the page added.
     */
    private int loadedBefore;
    /**
     * Set by loadData and cleared by a code-200 event, so load-more requests cannot overlap.
     */
    private boolean loading;
    /**
     * Starts false, so scrolling cannot load more pages until a load has succeeded.
     */
    private boolean hasMore;

    protected abstract Observable observable(int page, int pageSize);

    protected abstract int getListItemLayoutId();

    protected abstract void convert(BaseAdapterHelper helper, T item);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler_list;
    }

    @Override
    protected boolean flux() {
        return true;
    }

    protected boolean needHeader() {
        return false;
    }

    protected int getHeaderLayoutId() {
        return 0;
    }

    protected boolean needLoadMore() {
        return false;
    }

    protected boolean needRefresh() {
        return true;
    }

    protected int pageSize() {
        return 20;
    }

    protected RecyclerView.LayoutManager layoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected int dividerHeight() {
        return 0;
    }

    protected int dividerColor() {
        return getResources().getColor(R.color.inner_divider);
    }

    protected View getEmptyView() {
        return emptyView;
    }

    protected void onItemClick(View view, int position) {
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.recycler_list_empty);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(needRefresh());
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        RecyclerView.LayoutManager manager = layoutManager();
        // With a grid and a header, position 0 spans all columns, e.g. all 3 of a 3-column grid,
        // while every other item takes one.
        if (manager instanceof GridLayoutManager && needHeader()) {
            final int spanCount = ((GridLayoutManager) manager).getSpanCount();
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? spanCount : 1;
                }
            });
        }
        recyclerView.setLayoutManager(manager);
        if (dividerHeight() > 0) {
            recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL, dividerHeight(), dividerColor()));
        }
        adapter = new QuickAdapter<T>(getContext(), getListItemLayoutId(), store().list()) {
            @Override
            public int getItemViewType(int position) {
                return needHeader() && position == 0 ? TYPE_HEADER : 0;
            }

            @Override
            protected int getLayoutResId(int viewType) {
                return viewType == TYPE_HEADER ? getHeaderLayoutId() : layoutResId;
            }

            @Override
            protected void convert(BaseAdapterHelper helper, T item) {
                BaseRecyclerListFragment.this.convert(helper, item);
            }
        };
        adapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseRecyclerListFragment.this.onItemClick(view, position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Position of the last attached child, or -1 when there is none; the next page is
                // requested once it reaches the final item, e.g. position 19 of 20.
                int last = manager.getChildCount() == 0 ? -1 : manager.getPosition(manager.getChildAt(manager.getChildCount() - 1));
                if (needLoadMore() && hasMore && !loading && last >= adapter.getItemCount() - 1) {
                    loadData(page + 1);
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        refreshData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        // Shows the spinner even when called directly, not only after a pull gesture.
        swipeRefreshLayout.setRefreshing(true);
        loadData(1);
    }

    @SuppressWarnings("unchecked")
    private void loadData(int page) {
        this.page = page;
        loading = true;
        // Example: page 2 after 21 rows (header included) that ends at 41 rows has added 20; page
        // 1 counts from 0.
        loadedBefore = page == 1 ? 0 : store().list().size();
        actionsCreator().loadData((Observable<List<T>>) observable(page, pageSize()), page > 1);
    }

    @Override
    protected void updateView(Store.StoreChangeEvent event) {
        super.updateView(event);
        // Events with any other code leave loading and the spinner unchanged.
        if (event.code == 200) {
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            List<T> list = store().list();
            if (event.error) {
                // A failed page 3 sets page back to 2, so the next scroll asks for page 3 again.
                page = Math.max(1, page - 1);
                showToast(event.message);
            } else {
                // A short page stops paging: 20 rows before and 32 after, with pageSize 20, is 12
                // new rows, so hasMore is false.
                hasMore = list.size() - loadedBefore >= pageSize();
                // The null placeholder is added only when index 0 is not already null, so the
                // header shows even on an empty list and is never doubled.
                if (needHeader() && (list.isEmpty() || list.get(0) != null)) {
                    list.add(0, null);
                }
            }
            View empty = getEmptyView();
            if (empty != null) {
                // With a header, the list counts as empty when it holds only the placeholder.
                empty.setVisibility(list.size() == (needHeader() ? 1 : 0) ? View.VISIBLE : View.GONE);
            }
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void smoothMoveToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
    }
}
