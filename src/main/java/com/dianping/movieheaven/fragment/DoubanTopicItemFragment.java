package com.dianping.movieheaven.fragment;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.actioncreator.BaseTvActionCreator;
import com.dianping.movieheaven.model.BaseVideoModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.github.ornolfr.ratingview.RatingView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import rx.Observable;

public class DoubanTopicItemFragment extends BaseRecyclerListFragment<BaseVideoModel, BaseRecyclerListStore<BaseVideoModel>, BaseTvActionCreator> {
    /**
     * Stays empty until initView assigns it; observable sends whatever value is here when a page
     * is requested.
     */
    private String id ="";
    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        id = getQueryParameter("id");
    }

    @Override
    protected Observable observable(int pageIndex, int pageSize) {
        // Page index and size are sent as strings, and applySchedulers is composed onto the
        // request before the base fragment subscribes to it.
        return RetrofitUtil.getService().getDounbanTopicItems(pageIndex + "", pageSize + "", id).compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.fragment_douban_topic_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, BaseVideoModel item) {
        // Three cells share the screen width minus 30dp. For example, at 1080 px wide and 3 px per
        // dp: (1080 - 90) / 3 = 330 px.
        int width = (ViewUtil.getScreenWidthPixels(getContext()) - ViewUtil.dp2px(getContext(), 30)) / 3;
        ImageView imageView = helper.getImageView(R.id.douban_topic_img);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        // Keeps a 210:290 poster ratio, so 330 * 290 / 210 = 455.7 is truncated to 455 px.
        params.height = (int) (width * 290 / 210f);
        imageView.setLayoutParams(params);
        ImageUtils.loadImage(item.getImg(), helper.getImageView(R.id.douban_topic_img), R.drawable.movie_item_img_holder);
        helper.setText(R.id.douban_topic_text, item.getName());
        RatingView ratingView = helper.getView(R.id.douban_topic_star);
        // Halves the score for the star view, so 8.4 shows as 4.2 stars. getScore() must be
        // non-null because doubleValue() is called on it.
        ratingView.setRating((float) item.getScore().doubleValue() / 2f);
        helper.setText(R.id.douban_topic_score, item.getScore() + "");
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new GridLayoutManager(getContext(),3);
    }

    @Override
    protected int dividerHeight() {
        return super.dividerHeight();
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The position indexes the store's list directly.
        BaseVideoModel videoModel = store().list().get(position);
        if(videoModel !=null) {
            // The name and image URL go through Uri.encode so characters such as & or ? cannot
            // split the query.
            startActivity("movieheaven://videoplay?topicId=" + videoModel.getTopicId() + "&videoId=" + videoModel.getMovieId() + "&videoName=" + Uri.encode(videoModel.getName()) + "&videoImgUrl=" + Uri.encode(videoModel.getImg()) +
                    "&videoType="+videoModel.getMovieTypeName()
                    +"&isAlbum="+Boolean.toString(videoModel.getAlbum()));
        }
    }

    @Override
    protected int pageSize() {
        // 21 items make seven full rows of three.
        return 21;
    }
}
