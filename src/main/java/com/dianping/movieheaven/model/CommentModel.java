/*
 * Plain String holder for one comment: the author's name and image URL, the time, the text and a
 * rating.
 */
package com.dianping.movieheaven.model;

public class CommentModel {
    private String userName;
    private String userImageUrl;
    /**
     * Kept as the String it was given; nothing here parses or orders it.
     */
    private String time;
    private String commentInfo;
    /**
     * Also a String rather than a number, so any scale is whatever the sender used.
     */
    private String rating;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(String commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
