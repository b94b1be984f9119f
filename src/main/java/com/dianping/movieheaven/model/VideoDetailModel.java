/*
 * Holds one video's detail record, read through getters; only the favorite flag has a setter, so
 * it is the one field callers change after the object is built.
 */
package com.dianping.movieheaven.model;

import java.util.List;

public class VideoDetailModel {
    private int movieId;
    private boolean album;
    private String img;
    private String desc;
    private String topicId;
    private boolean isFavorite;
    /**
     * Episode list; the getter hands back this same list, not a copy.
     */
    private List<EpisodeVideoModel> videos;

    public int getMovieId() {
        return movieId;
    }

    public boolean getAlbum() {
        return album;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getTopicId() {
        return topicId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public List<EpisodeVideoModel> getVideos() {
        return videos;
    }
}
