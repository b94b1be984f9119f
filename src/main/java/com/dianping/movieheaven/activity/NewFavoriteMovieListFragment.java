/*
 * Paged list of the signed-in account's favorite videos. observable loads one page at a time for
 * the account id, convert fills each row with image, name and a type label, and onItemClick opens
 * the player by URI built from the tapped item.
 */
package com.dianping.movieheaven.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.model.VideoFavorite;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.actions.BaseRecyclerListActionCreator;
import com.milk.flux.stores.BaseRecyclerListStore;
import com.milk.utils.ImageUtils;
import com.milk.utils.ViewUtil;

import rx.Observable;

public class NewFavoriteMovieListFragment extends BaseRecyclerListFragment<VideoFavorite,
        BaseRecyclerListStore<VideoFavorite>, BaseRecyclerListActionCreator<VideoFavorite>> {

    @Override
    protected Observable observable(int page, int perPage) {
        return RetrofitUtil.getService().videofavorites(MainApplication.getInstance().getAccountService().id(),
                page, perPage).compose(RetrofitUtil.applySchedulers());
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.favorite_movie_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, VideoFavorite movieModel) {
        ImageUtils.loadImage(movieModel.getUrl(), helper.getImageView(R.id.play_history_item_imageview));
        helper.setText(R.id.play_history_item_name, movieModel.getName());

        // An empty type, "未知" or the literal string "null" is shown as "电影"; any other value is
        // shown as is.
        String type;
        if (TextUtils.isEmpty(movieModel.getType())) {
            type = "电影";
        } else {
            type = movieModel.getType();
        }

        helper.setText(R.id.play_history_item_type, "未知".equals(type) || "null".equals(type) ? "电影" : type);
    }

    @Override
    protected void onItemClick(View v, int position) {
        super.onItemClick(v, position);
        VideoFavorite movieModel = store().getItem(position);

        // Each string is URI-encoded so that names containing "&", "=" or spaces do not break the
        // query; isAlbum becomes "true" or "false". videoType passes the raw type, not the
        // defaulted label.
        startActivity("movieheaven://videoplay?topicId=" + Uri.encode(movieModel.getTopicId()) + "&videoId=" +
                Uri.encode(movieModel.getVideoId()) + "&videoName=" + Uri.encode(movieModel.getName()) + "&videoImgUrl=" + Uri.encode(movieModel.getUrl())
                + "&isAlbum=" + Boolean.toString(movieModel.isAlbum()) + "&videoType=" + Uri.encode(movieModel.getType()));
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int dividerHeight() {
        return ViewUtil.dp2px(getContext(), 1.0f);
    }


}
