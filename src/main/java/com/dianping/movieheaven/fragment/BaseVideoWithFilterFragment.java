/*
 * Shows a three-column grid of videos under a filter header, for a category that subclasses give
 * through getType. Each page load first fetches that category's filter options and stores them in
 * the type lists. It then requests the video page with the current year, country, genre and sort
 * fields. The header row gets those options once per start and the current selection on every
 * bind. Choosing a filter rewrites the fields and loads again, and tapping a video opens the
 * player through a movieheaven URI.
 */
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
import com.dianping.movieheaven.model.FilterModel;
import com.dianping.movieheaven.model.ResultModel;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.view.FilterView;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 具有筛选头部的视频列表Fragment
 */
public abstract class BaseVideoWithFilterFragment extends BaseRecyclerListFragment<BaseVideoModel, BaseRecyclerListStore<BaseVideoModel>, BaseTvActionCreator> implements FilterView.OnFilterListener {
    /**
     * Current filter selection; year, country, genre and sortby go into every list request,
     * starting from these defaults.
     */
    protected String type = "0";
    protected String year = "全部";
    protected String country = "全部";
    protected String genre = "全部";
    protected String time = "全部";
    protected String sortby = "time";
    /**
     * Filter options for the header, replaced by each filter-type response in observable; they
     * stay empty until the first response arrives.
     */
    protected List<String> typeTypes = new ArrayList<>();
    protected List<String> typeYears = new ArrayList<>();
    protected List<String> typeAreas = new ArrayList<>();
    /**
     * True until the header has been bound once since the fragment last stopped; it gates
     * setTypeList so the option lists are pushed only on that first bind.
     */
    private boolean isFirstIn = true;

    /**
     * Category code sent as type in both the filter-type request and the video-list request.
     */
    abstract String getType();

    @Override
    protected boolean needHeader() {
        return true;
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }


    @Override
    protected int getHeaderLayoutId() {
        return R.layout.filter_common;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.video_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, BaseVideoModel item) {
        // Header rows arrive with a null item because needHeader returns true; every other row
        // carries a video.
        if (item == null) {
            FilterView filterView = helper.getView(R.id.filter_common);
            filterView.setFilterListener(this);
            // Options are set only on the first header bind after a start, while every bind passes
            // the current selection back to the filter view.
            if (isFirstIn) {
                filterView.setTypeList(typeTypes, typeAreas, typeYears);
            }
            isFirstIn = false;
            filterView.updateFilterStatus(genre, country, year, sortby);
        } else {
            // Three tiles share the screen width minus 30dp; on a 1080px screen where 30dp is
            // 90px, each tile is (1080-90)/3 = 330px wide and (int)(330*1.3) = 429px tall.
            int screenWidth = ViewUtil.getScreenWidthPixels(getContext());
            int width = (screenWidth - ViewUtil.dp2px(getContext(),30))/3;
            ImageView imageView = helper.getImageView(R.id.item_video_list_image);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = width;
            params.height = (int)(width*1.3);
            imageView.setLayoutParams(params);
            ImageUtils.loadImage(item.getImg(), helper.getImageView(R.id.item_video_list_image), R.drawable.movie_item_img_holder);
            helper.setText(R.id.item_video_list_rating, item.getScore() + "");
            helper.setText(R.id.item_tv_list_text, item.getName());
            // Non-album items get a fixed label, while albums show their status text.
            if (!item.getAlbum())
                helper.setText(R.id.item_video_list_tip, "电影");
            else
                helper.setText(R.id.item_video_list_tip, item.getStatus());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Resetting the flag lets the next header bind after a restart push the option lists
        // again.
        isFirstIn = true;
    }

    @Override
    protected RecyclerView.LayoutManager layoutManager() {
        return new GridLayoutManager(getContext(), 3);
    }

    @Override
    protected Observable observable(final int page, final int pageSize) {
        // The body is built once per call, so it holds the filter values present when this page
        // load starts.
        final HashMap<String, String> body = new HashMap<>();

        body.put("type", getType());
        body.put("year", year);
        body.put("country", country);
        body.put("genre", genre);
        body.put("sortby", sortby);
        body.put("page", String.valueOf(page));
        body.put("pageSize", String.valueOf(pageSize));

        return RetrofitUtil.getService().getFilterType(getType())
                .flatMap(new Func1<ResultModel<FilterModel>, Observable<ResultModel<List<BaseVideoModel>>>>() {
                    @Override
                    public Observable<ResultModel<List<BaseVideoModel>>> call(ResultModel<FilterModel> filterModelResultModel) {
                        typeTypes = filterModelResultModel.getBody().getTypes();
                        typeAreas = filterModelResultModel.getBody().getAreas();
                        typeYears = filterModelResultModel.getBody().getYears();
                        return RetrofitUtil.getService().getVideoLists(body);
                    }
                })
                .compose(RetrofitUtil.<List<BaseVideoModel>>applySchedulers());
    }

    @Override
    public void onFilter(String order, String type, String area, String year) {
        this.type = getType();
        this.sortby = order;
        this.genre = type;
        this.country = area;
        this.year = year;
        refreshData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // The null check skips entries without a video. Name and image URL are URI-encoded because
        // they can hold reserved characters, and the other values are appended as they are.
        BaseVideoModel videoModel = store().list().get(position);
        if (videoModel != null) {
            startActivity("movieheaven://videoplay?topicId=" + videoModel.getTopicId() + "&videoId="
                    + videoModel.getMovieId() + "&videoName=" + Uri.encode(videoModel.getName()) + "&videoImgUrl="
                    + Uri.encode(videoModel.getImg()) + "&videoType=" + videoModel.getMovieTypeName() +
                    "&isAlbum=" + Boolean.toString(videoModel.getAlbum()));
        }
    }

    @Override
    protected View getEmptyView() {
        // No empty view is given to the base list.
        return null;
    }

    @Override
    protected int pageSize() {
        return 30;
    }

}
