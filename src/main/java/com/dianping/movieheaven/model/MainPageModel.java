/*
 * Holds the home-page payload that Gson maps from JSON: list entries, topic entries, suggested
 * videos and banners, with @SerializedName tying each field to the JSON key of the same name.
 */
package com.dianping.movieheaven.model;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MainPageModel {

    /**
     * Each list starts as an empty ArrayList, so a new object, or one parsed from JSON that omits
     * the key, returns an empty list rather than null; an explicit JSON null or a null passed to a
     * setter still leaves the field null.
     */
    @SerializedName("doubanList")
    @Expose
    private List<DoubanListModel> doubanList = new ArrayList<DoubanListModel>();
    @SerializedName("doubanTopicList")
    @Expose
    private List<DoubanTopicModel> doubanTopicList = new ArrayList<DoubanTopicModel>();
    @SerializedName("suggestions")
    @Expose
    private List<BaseVideoModel> suggestions = new ArrayList<BaseVideoModel>();
    /**
     * Banners stay as raw fastjson JSONObject entries, so their keys are read by name wherever
     * they are used.
     */
    @SerializedName("banners")
    @Expose
    private List<JSONObject> banners = new ArrayList<JSONObject>();

    /**
     * @return The doubanList
     */
    public List<DoubanListModel> getDoubanList() {
        return doubanList;
    }

    /**
     * @param doubanList The doubanList
     */
    public void setDoubanList(List<DoubanListModel> doubanList) {
        this.doubanList = doubanList;
    }

    /**
     * @return The doubanTopicList
     */
    public List<DoubanTopicModel> getDoubanTopicList() {
        return doubanTopicList;
    }

    /**
     * @param doubanTopicList The doubanTopicList
     */
    public void setDoubanTopicList(List<DoubanTopicModel> doubanTopicList) {
        this.doubanTopicList = doubanTopicList;
    }

    /**
     * @return The banners
     */
    public List<JSONObject> getBanners() {
        return banners;
    }

    /**
     * @param banners The banners
     */
    public void setBanners(List<JSONObject> banners) {
        this.banners = banners;
    }

    public List<BaseVideoModel> getSuggestions() {
        return suggestions;
    }

    public void setSuggestions(List<BaseVideoModel> suggestions) {
        this.suggestions = suggestions;
    }
}
