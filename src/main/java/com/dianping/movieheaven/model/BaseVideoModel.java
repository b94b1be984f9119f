/*
 * Read-only summary of a video with getters only; nothing in the class assigns its fields, so they
 * keep Java defaults unless set from outside it.
 */
package com.dianping.movieheaven.model;

public class BaseVideoModel {
    private int movieId;
    private String name;
    private String img;
    /**
     * A boxed Double, so getScore can return null where no score was set, unlike movieId, which
     * defaults to 0.
     */
    private Double score;
    private String movieTypeName;
    private boolean album;
    private String status;
    private String topicId;
    private String desc;

    public int getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public Double getScore() {
        return score;
    }

    public String getMovieTypeName() {
        return movieTypeName;
    }

    public boolean getAlbum() {
        return album;
    }

    public String getStatus() {
        return status;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getDesc() {
        return desc;
    }
}
