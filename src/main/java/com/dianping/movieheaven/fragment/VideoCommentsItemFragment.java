/*
 * Shows a paged list of user comments for one movie. The factory stores the topic id in the
 * fragment arguments and onCreate reads it back. For each page, observable builds a deferred
 * request, parses the JSON "interests" array into CommentModel objects and hands the list to the
 * base list fragment, which binds each one to a row in convert. The request and parsing run on the
 * io scheduler when subscribed, and results are delivered on the main thread. Page size,
 * load-more, refresh and divider settings reach the base class through the small overriding hooks.
 */
package com.dianping.movieheaven.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.R;
import com.dianping.movieheaven.actioncreator.VideoCommentActionCreator;
import com.dianping.movieheaven.model.CommentModel;
import com.dianping.movieheaven.utils.JSUtil;
import com.milk.base.BaseRecyclerListFragment;
import com.milk.base.baseadapter.BaseAdapterHelper;
import com.milk.flux.stores.BaseRecyclerListStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class VideoCommentsItemFragment extends BaseRecyclerListFragment<CommentModel, BaseRecyclerListStore<CommentModel>, VideoCommentActionCreator> {
    /**
     * Empty until onCreate copies the argument, and while it is empty observable emits an empty
     * list without making any request.
     */
    private String topicId = "";



    /**
     * Puts topicId into the arguments bundle, which Android keeps when it re-creates the fragment;
     * onCreate reads the id only from there, so instances should come from this factory rather
     * than the bare constructor.
     */
    public static VideoCommentsItemFragment instance(String topicId) {
        VideoCommentsItemFragment fragment = new VideoCommentsItemFragment();
        Bundle args = new Bundle();
        args.putString("topicId",topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field keeps its empty default.
        if(getArguments()!= null){
            topicId = getArguments().getString("topicId");
        }
    }

    @Override
    protected boolean needRefresh() {
        return false;
    }

    @Override
    protected Observable observable(final int page, final int pageSize) {
        // defer postpones building the URL, the blocking HTTP call and the parsing until
        // subscription, so all of that work runs on the io thread chosen by subscribeOn below
        // rather than on the caller's thread.
        return Observable.defer(new Func0<Observable<List<CommentModel>>>() {
            @Override
            public Observable<List<CommentModel>> call() {
                List<CommentModel> movieComments = new ArrayList<CommentModel>();
                if (!TextUtils.isEmpty(topicId)) {
                    // start is computed as a 1-based offset, so page 1 with pageSize 20 gives
                    // start 1 and page 2 gives 21. Underscores are stripped from the id, so
                    // "12_34" becomes "1234", and _ts is the current Unix time in seconds.
                    String url = "https://frodo.douban.com/api/v2/movie/" + topicId.replace("_","") + "/interests?"
                            + "start=" + ((page-1) * pageSize + 1)
                            + "&count=" + pageSize
                            + "&status=done&order_by=hot&udid=YOUR_UDID&device_id=YOUR_DEVICE_ID&channel=WanDouJia_Parter&apiKey=YOUR_API_KEY&os_rom=android&_sig=YOUR_SIGNATURE&_ts=" + System.currentTimeMillis() / 1000;
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("User-Agent", "api-client/1 com.douban.frodo/4.9.0(88) Android/25 cm_victara motorola XT1085  rom:android");

                    // Blocking request; it stays off the main thread because it runs inside the
                    // deferred block on the io scheduler.
                    final String  html = JSUtil.instance.http(url, headers);
                    JSONObject object = JSON.parseObject(html);
                    JSONArray interests = object.getJSONArray("interests");
                    // A response without an interests array yields an empty list for this page.
                    if(interests != null) {
                        for (int i = 0; i < interests.size(); i++) {
                            JSONObject interest = interests.getJSONObject(i);
                            String time = interest.getString("create_time");
                            String userName = interest.getJSONObject("user").getString("name");
                            String userImageUrl = interest.getJSONObject("user").getString("avatar");
                            String info = interest.getString("comment");
                            JSONObject ratObj = interest.getJSONObject("rating");
                            // A missing rating object leaves 0, which is stored on the model as
                            // the string "0".
                            int rating = 0;
                            if(ratObj != null ){
                                rating = ratObj.getIntValue("value");
                            }
                            CommentModel comment = new CommentModel();
                            comment.setUserName(userName);
                            comment.setUserImageUrl(userImageUrl);
                            comment.setTime(time);
                            comment.setCommentInfo(info);
                            comment.setRating(String.valueOf(rating));
                            movieComments.add(comment);
                        }
                    }
                }
                // Emits the whole page as one list, which is empty when the id is empty or no
                // interests came back.
                return Observable.just(movieComments);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }



    @Override
    protected int pageSize() {
        // 20 items per page, the same pageSize that feeds the start offset in the request URL.
        return 20;
    }

    @Override
    protected boolean needLoadMore() {
        return true;
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.fragment_video_comment_item;
    }

    @Override
    protected void convert(BaseAdapterHelper helper,CommentModel item) {
        helper.setImageUrl(R.id.fragment_video_comment_avator,item.getUserImageUrl());
        helper.setText(R.id.fragment_video_comment_name, item.getUserName());
        helper.setText(R.id.fragment_video_comment_time,item.getTime());
        helper.setText(R.id.fragment_video_comment_content,item.getCommentInfo());
    }

    @Override
    protected int dividerHeight() {
        return 5;
    }


}
