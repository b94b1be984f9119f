/*
 * Shows a paged, load-more list of topics. Each row has a header with the topic name and a "更多"
 * link to the topic deep link, and up to three media tiles built from the first three subjects.
 * Rows are separated by a 15dp gap in the inner divider colour.
 */
package com.dianping.movieheaven.fragment;

import android.net.Uri;
import android.widget.LinearLayout;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.actioncreator.BaseTopicListActionCreator;
import com.dianping.movieheaven.model.DoubanTopicModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.view.HeadItemView;
import com.dianping.movieheaven.view.TopicMediaItemView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ViewUtil;

import rx.Observable;

public class AllTopicListFragment extends BaseRecyclerListFragment<DoubanTopicModel, BaseRecyclerListStore<DoubanTopicModel>, BaseTopicListActionCreator> {

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        // Page numbers are sent as strings, like the other paged lists.
        return RetrofitUtil.getService().getAllTopicList(page + "", pageSize + "")
                .compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.main_topic_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DoubanTopicModel item) {
        LinearLayout mediaItem = helper.getView(R.id.ent_media_holder);
        // Uri.encode keeps names containing spaces or '&' from breaking the query; for example,
        // "A&B" becomes "A%26B".
        String url = "movieheaven://dounbantopic?id=" + item.getId() + "&topicTitle=" + Uri.encode(item.getName());
        ((HeadItemView) mediaItem.findViewById(R.id.ent_header)).setHeader(item.getName(), "更多", url);
        ((HeadItemView) mediaItem.findViewById(R.id.ent_header)).showDivider(false);
        ((TopicMediaItemView) mediaItem.findViewById(R.id.media_item_1)).setData(item.getSubjects().size() > 0 ? item.getSubjects().get(0) : null);
        ((TopicMediaItemView) mediaItem.findViewById(R.id.media_item_2)).setData(item.getSubjects().size() > 1 ? item.getSubjects().get(1) : null);
        ((TopicMediaItemView) mediaItem.findViewById(R.id.media_item_3)).setData(item.getSubjects().size() > 2 ? item.getSubjects().get(2) : null);
    }

    @Override
    protected int dividerHeight() {
        // Converts 15dp into pixels for the current screen density.
        return ViewUtil.dp2px(getContext(), 15f);
    }

    @Override
    protected int dividerColor() {
        return getResources().getColor(R.color.inner_divider);
    }
}
