package com.dianping.movieheaven.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EpisodeVideoModel {

    /**
     * vid and aid are boxed, so each is null when its key is absent. Auto-unboxing such a value
     * throws NullPointerException.
     */
    @SerializedName("vid")
    @Expose
    private Integer vid;
    @SerializedName("playerUrl")
    @Expose
    private String playerUrl;
    @SerializedName("videoName")
    @Expose
    private String videoName;
    @SerializedName("aid")
    @Expose
    private Integer aid;

    /**
     * @return The vid
     */
    public Integer getVid() {
        return vid;
    }

    /**
     * @param vid The vid
     */
    public void setVid(Integer vid) {
        this.vid = vid;
    }

    /**
     * @return The playerUrl
     */
    public String getPlayerUrl() {
        return playerUrl;
    }

    /**
     * @param playerUrl The playerUrl
     */
    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    /**
     * @return The videoName
     */
    public String getVideoName() {
        return videoName;
    }

    /**
     * @param videoName The videoName
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * @return The aid
     */
    public Integer getAid() {
        return aid;
    }

    /**
     * @param aid The aid
     */
    public void setAid(Integer aid) {
        this.aid = aid;
    }

}
