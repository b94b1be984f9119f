package com.dianping.movieheaven.model;

import com.google.gson.annotations.SerializedName;

public class DoubanListModel {
    private String id;
    private String title;
    private String desc;
    @SerializedName("followers_count")
    private Integer followersCount;
    @SerializedName("merged_cover_url")
    private String mergedCoverUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    public String getMergedCoverUrl() {
        return mergedCoverUrl;
    }

    public void setMergedCoverUrl(String mergedCoverUrl) {
        this.mergedCoverUrl = mergedCoverUrl;
    }
}
