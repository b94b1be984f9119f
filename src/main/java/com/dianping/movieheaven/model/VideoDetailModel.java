package com.dianping.movieheaven.model;

import java.util.List;

public class VideoDetailModel {
    private int movieId;
    private boolean album;
    private String img;
    private String desc;
    private String topicId;
    private boolean isFavorite;
    private List<EpisodeVideoModel> videos;

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public boolean getAlbum() {
        return album;
    }

    public void setAlbum(boolean album) {
        this.album = album;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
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

    public void setVideos(List<EpisodeVideoModel> videos) {
        this.videos = videos;
    }
}
