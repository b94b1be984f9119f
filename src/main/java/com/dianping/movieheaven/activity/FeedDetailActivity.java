/*
 * Opens the detail screen for a feed item. It rebuilds the item, its id and a comment flag from
 * the launch URI's query parameters and passes them to a detail fragment.
 */
package com.dianping.movieheaven.activity;

import com.alibaba.fastjson.JSON;
import com.dianping.movieheaven.fragment.FeedDetailFragment;
import com.dianping.movieheaven.model.FeedItem;

public class FeedDetailActivity extends TempletActivity {

    FeedItem feedItem;

    @Override
    public void initView() {
        super.initView();
        setTitle("正文详情");
        feedItem = JSON.parseObject(getQueryParameter("feedItem"), FeedItem.class);
        String feedId = getQueryParameter("feedId");
        // Boolean.parseBoolean gives true only for "true" in any letter case, so a missing or
        // misspelled parameter means false.
        boolean comment = Boolean.parseBoolean(getQueryParameter("comment"));
        setFragment(FeedDetailFragment.instance(feedItem, feedId, comment));
    }

}
