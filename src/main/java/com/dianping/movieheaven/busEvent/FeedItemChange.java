/*
 * Holds an int type code together with the affected FeedItem, both set once in the constructor and
 * read directly as public fields.
 */
package com.dianping.movieheaven.busEvent;

import com.dianping.movieheaven.model.FeedItem;

/**
 * 影片item数据发生了改变， 更新视图
 */
public class FeedItemChange {
    public int type;
    public FeedItem feedItem;

    public FeedItemChange(int type, FeedItem feedItem) {
        this.type = type;
        this.feedItem = feedItem;
    }
}
