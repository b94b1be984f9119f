/*
 * Read-only list item for a film with getters only; besides the fields it shares with
 * BaseVideoModel it carries movieDesc and comment, and album is a boxed Boolean.
 */
package com.dianping.movieheaven.model;

public class DoubanListItemModel {
    private int movieId;
    private String name;
    private String img;
    private Double score;
    private String movieDesc;
    private String comment;
    /**
     * Boxed, so getAlbum can return null; unboxing that into a boolean would throw.
     */
    private Boolean album;
    private String topicId;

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

    public String getMovieDesc() {
        return movieDesc;
    }

    public String getComment() {
        return comment;
    }

    public Boolean getAlbum() {
        return album;
    }

    public String getTopicId() {
        return topicId;
    }
}
