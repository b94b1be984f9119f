/*
 * Holds one feed post as the client sees it: id, author profile, text, type code, creation time,
 * like and comment counts, a pinned flag, whether the current user has liked it, and its images.
 * Every member is a plain getter/setter pair with no checks, so counts and flags are 0 and false
 * when never set.
 */
package com.dianping.movieheaven.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class FeedItem implements Serializable{
    private String feedid;
    private UserInfo userInfo;
    private int feedlikecount;
    /**
     * Named isLiked but exposed through isLiked() and setLiked(), so bean-style tools see the
     * property as liked.
     */
    private boolean isLiked;
    private int feedcommentcount;
    private boolean feedtop;
    /**
     * Each image is kept as an untyped fastjson JSONObject, so callers read its keys by name
     * instead of through a model class.
     */
    private List<JSONObject> images;
    private String feedcontent;
    private int feedtype;
    private String feedcreatetime;

    public String getFeedcreatetime() {
        return feedcreatetime;
    }

    public void setFeedcreatetime(String feedcreatetime) {
        this.feedcreatetime = feedcreatetime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getFeedlikecount() {
        return feedlikecount;
    }

    public void setFeedlikecount(int feedlikecount) {
        this.feedlikecount = feedlikecount;
    }

    public String getFeedid() {
        return feedid;
    }

    public void setFeedid(String feedid) {
        this.feedid = feedid;
    }

    public boolean isFeedtop() {
        return feedtop;
    }

    public void setFeedtop(boolean feedtop) {
        this.feedtop = feedtop;
    }

    public List<JSONObject> getImages() {
        return images;
    }

    public void setImages(List<JSONObject> images) {
        this.images = images;
    }

    public int getFeedtype() {
        return feedtype;
    }

    public void setFeedtype(int feedtype) {
        this.feedtype = feedtype;
    }

    public String getFeedcontent() {
        return feedcontent;
    }

    public void setFeedcontent(String feedcontent) {
        this.feedcontent = feedcontent;
    }

    public int getFeedcommentcount() {
        return feedcommentcount;
    }

    public void setFeedcommentcount(int feedcommentcount) {
        this.feedcommentcount = feedcommentcount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
