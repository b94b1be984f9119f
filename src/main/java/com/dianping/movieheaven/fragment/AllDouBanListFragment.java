/*
 * Shows a paged, load-more list of Douban lists, where each row shows a title, a follower count
 * and a cover image, and a tap opens the list detail through a deep link carrying the item id.
 */
package com.dianping.movieheaven.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.actioncreator.BaseDouBanListActionCreator;
import com.dianping.movieheaven.model.DoubanListModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;

import rx.Observable;

public class AllDouBanListFragment extends BaseRecyclerListFragment<DoubanListModel, BaseRecyclerListStore<DoubanListModel>, BaseDouBanListActionCreator> {

    @Override
    protected Observable observable(int page, int pageSize) {
        // Page and page size are sent as strings, and the request is composed with the shared
        // schedulers before the base fragment subscribes.
        return RetrofitUtil.getService().getAllDoubanList(page + "", pageSize + "")
                .compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.main_douban_list_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DoubanListModel item) {
        // The row root is cast to LinearLayout, so main_douban_list_item must have a LinearLayout
        // at its root.
        LinearLayout linearLayout = (LinearLayout) helper.getConvertView();
        TextView title = (TextView) linearLayout.findViewById(R.id.main_list_item_title);
        TextView subTitle = (TextView) linearLayout.findViewById(R.id.main_list_item_subtitle);
        ImageView imageView = (ImageView) linearLayout.findViewById(R.id.main_list_item_iamge);
        title.setText(item.getTitle());
        // The follower count is followed by a fixed label rather than shown alone.
        subTitle.setText(item.getFollowersCount() + "浏览");
        // The placeholder drawable shows until the cover loads, or if it fails.
        ImageUtils.loadImage(item.getMergedCoverUrl(), imageView, R.drawable.movie_item_img_holder);

    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int dividerHeight() {
        return 1;
    }

    @Override
    protected void onItemClick(View view, int position) {
        // position indexes the store's items, so the list and the store must stay in step.
        super.onItemClick(view, position);
        startActivity("movieheaven://doubanlistdetail?id=" + store().getItem(position).getId());
    }
}
