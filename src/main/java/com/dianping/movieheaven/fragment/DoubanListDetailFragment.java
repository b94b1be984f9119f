/*
 * Shows one list's detail: a header row with cover, follower count, title and expandable
 * description, followed by paged movie entries with score, stars, description and an optional
 * comment. Each page load first fetches the list description and keeps it in descModel, then
 * fetches the requested page of items. convert() draws the header from descModel when handed a
 * null item and a normal entry otherwise. Tapping an entry opens video playback through an app
 * URI.
 */
package com.dianping.movieheaven.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.actioncreator.BaseDoubanListItemsActionCreator;
import com.dianping.movieheaven.model.DoubanListDescriptionModel;
import com.dianping.movieheaven.model.DoubanListItemModel;
import com.dianping.movieheaven.model.ResultModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.github.ornolfr.ratingview.RatingView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class DoubanListDetailFragment extends BaseRecyclerListFragment<DoubanListItemModel, BaseRecyclerListStore<DoubanListItemModel>, BaseDoubanListItemsActionCreator> {
    /**
     * List id read from the query parameters in initView; both requests in observable() use it, so
     * initView has to run before loading starts.
     */
    private String id = "";
    private DoubanListDescriptionModel descModel;

    @Override
    public void initView(View view) {
        super.initView(view);
        id = getQueryParameter("id");
    }

    @Override
    protected Observable observable(final int page, final int pageSize) {
        // The description is fetched again for every page, including load-more, and replaces
        // descModel as a side effect before the items request for page and pageSize is made. If
        // the description call fails, no items are fetched.
        return RetrofitUtil.getService().getDoubanListDesc(id)
                .flatMap(new Func1<ResultModel<DoubanListDescriptionModel>, Observable<ResultModel<List<DoubanListItemModel>>>>() {
                    @Override
                    public Observable<ResultModel<List<DoubanListItemModel>>> call(ResultModel<DoubanListDescriptionModel> descriptionModelResultModel) {
                        descModel = descriptionModelResultModel.getBody();
                        return RetrofitUtil.getService().getDoubanListItems(id, String.valueOf(page), String.valueOf(pageSize));
                    }
                })
                .compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.fragment_doubanlist_detail_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DoubanListItemModel item) {
        // a null item is the header row
        if (item == null) {
            // Until the first response arrives, descModel is null and the header keeps its
            // inflated layout.
            if (descModel != null) {
                ImageUtils.loadImage(descModel.getMergedCoverUrl(), helper.getImageView(R.id.fragment_doubanlist_detial_head_img), R.drawable.movie_item_img_holder);
                helper.setText(R.id.fragment_doubanlist_detial_head_follow, "" + descModel.getFollowersCount());
                helper.setText(R.id.fragment_doubanlist_detial_head_title, descModel.getTitle());
                final ExpandableTextView expandTextView = helper.getView(R.id.fragment_doubanlist_detial_head_desc);
                expandTextView.setText(descModel.getDesc());
                expandTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                        // Once expanded, the text is disabled and the toggle is hidden, so the
                        // description cannot be collapsed again.
                        if (isExpanded) {
                            textView.setEnabled(false);
                            expandTextView.findViewById(R.id.expand_collapse).setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            ImageUtils.loadImage(item.getImg(), helper.getImageView(R.id.fragment_doubanlist_detial_item_img));
            helper.setText(R.id.fragment_doubanlist_detial_item_title, item.getName());
            helper.setText(R.id.fragment_doubanlist_detial_item_score, "" + item.getScore());
            RatingView ratingView = helper.getView(R.id.fragment_doubanlist_detial_item_star);
            // The score is halved for the star view; for example, 8.4 shows 4.2 stars.
            ratingView.setRating((float) item.getScore().doubleValue() / 2);
            helper.setText(R.id.fragment_doubanlist_detial_item_desc, item.getMovieDesc());
            // Visibility is set in both branches because rows are recycled; entries without a
            // comment hide the whole comment block.
            if (TextUtils.isEmpty(item.getComment())) {
                helper.setVisible(R.id.fragment_doubanlist_detial_item_linear_comment, false);
            } else {
                helper.setVisible(R.id.fragment_doubanlist_detial_item_linear_comment, true);
                helper.setText(R.id.fragment_doubanlist_detial_item_comment, item.getComment());
            }
        }
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.fragemnt_doubanlist_detial_head;
    }

    @Override
    protected boolean needHeader() {
        return true;
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Position indexes store().list() directly; a null entry is skipped, which matches the
        // null header item that convert receives.
        DoubanListItemModel itemModel = store().list().get(position);
        if (itemModel != null) {
            // Name and image URL are URI-encoded, while the topic id, movie id and album flag are
            // appended as they are.
            String url = "movieheaven://videoplay?topicId=" + itemModel.getTopicId() + "&videoId=" + itemModel.getMovieId() + "&videoName=" + Uri.encode(itemModel.getName()) + "&videoImgUrl=" + Uri.encode(itemModel.getImg()) + "&videoType=未知&isAlbum=" + Boolean.toString(itemModel.getAlbum());
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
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
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int pageSize() {
        // Twenty items are requested per page, for both the first load and load-more.
        return 20;
    }
}
