/*
 * Shows the full list of suggested videos in a list that can be refreshed but not extended by
 * load-more. Each row shows a cover, name, score, star rating and description. The base list
 * fragment asks observable for data and calls convert to fill each row. A tap builds a video-play
 * URI from the tapped item and opens it with an ACTION_VIEW intent.
 */
package com.dianping.movieheaven.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.github.ornolfr.ratingview.RatingView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import rx.Observable;

public class MoreSuggestionsFragment extends BaseRecyclerListFragment<BaseVideoModel, BaseRecyclerListStore<BaseVideoModel>, BaseRecyclerListActionCreator<BaseVideoModel>> {

    /**
     * Next page to request, starting at 1; observable sends the current value and then increments
     * it, so the first request asks for page 1 and the next for page 2.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable observable(int page, int pageSize) {
        // paging is tracked by the field, not by the passed page number
        return RetrofitUtil.getService().suggestions(this.page++).compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.fragment_suggestion_item;
    }

    @Override
    protected void convert(BaseAdapterHelper baseAdapterHelper, BaseVideoModel baseVideoModel) {
        ImageUtils.loadImage(baseVideoModel.getImg(), baseAdapterHelper.getImageView(R.id.fragment_doubanlist_detial_item_img));
        baseAdapterHelper.setText(R.id.fragment_doubanlist_detial_item_title, baseVideoModel.getName());
        // The score is shown as text and halved for the rating widget, e.g. a score of 8.6 gives a
        // rating of 4.3.
        baseAdapterHelper.setText(R.id.fragment_doubanlist_detial_item_score, baseVideoModel.getScore() + "");
        ((RatingView) baseAdapterHelper.getView(R.id.fragment_doubanlist_detial_item_star)).setRating((float) baseVideoModel.getScore().doubleValue() / 2.0F);
        baseAdapterHelper.setText(R.id.fragment_doubanlist_detial_item_desc, baseVideoModel.getDesc());
    }

    @Override
    protected boolean needRefresh() {
        return true;
    }

    @Override
    protected boolean needLoadMore() {
        // Pull-to-refresh is enabled, and load-more is disabled.
        return false;
    }

    @Override
    protected int dividerHeight() {
        return ViewUtil.dp2px(getContext(), 1);
    }

    @Override
    protected int dividerColor() {
        return getResources().getColor(R.color.inner_divider);
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The position indexes the store's list directly, so the rows must stay in the same order
        // as the store's items.
        BaseVideoModel baseVideoModel = store().list().get(position);
        if (baseVideoModel != null) {
            // The name and image URL are URI-encoded so their characters cannot break the query;
            // videoType is fixed as "未知" ("unknown"), and isAlbum is written as "true" or "false".
            String url = "movieheaven://videoplay?topicId="+baseVideoModel.getTopicId()+"&videoId="+baseVideoModel.getMovieId()+"&videoName="+Uri.encode(baseVideoModel.getName())
                    +"&videoImgUrl="+ Uri.encode(baseVideoModel.getImg()) +"&videoType=未知&isAlbum="+Boolean.toString(baseVideoModel.getAlbum());
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
