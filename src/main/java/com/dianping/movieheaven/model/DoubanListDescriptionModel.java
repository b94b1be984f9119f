package com.dianping.movieheaven.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoubanListDescriptionModel {

    @SerializedName("desc")
    @Expose
    private String desc;
    /**
     * Boxed Integer rather than int, so a missing followers_count stays null instead of becoming
     * 0. Callers must null-check before unboxing.
     */
    @SerializedName("followers_count")
    @Expose
    private Integer followersCount;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("merged_cover_url")
    @Expose
    private String mergedCoverUrl;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * @return The followersCount
     */
    public Integer getFollowersCount() {
        return followersCount;
    }

    /**
     * @param followersCount The followers_count
     */
    public void setFollowersCount(Integer followersCount) {
        this.followersCount = followersCount;
    }

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The mergedCoverUrl
     */
    public String getMergedCoverUrl() {
        return mergedCoverUrl;
    }

    /**
     * @param mergedCoverUrl The merged_cover_url
     */
    public void setMergedCoverUrl(String mergedCoverUrl) {
        this.mergedCoverUrl = mergedCoverUrl;
    }

    /**
     * @return The desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

}
