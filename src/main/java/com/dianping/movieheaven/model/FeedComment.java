/*
 * Holds one comment on a feed post: its own id, the post it belongs to, author and reply-target
 * ids, the text, creation time, and both users' profiles. It only stores and returns values
 * through plain getter/setter pairs with no checks, and being Serializable lets a whole comment,
 * with both nested UserInfo references, pass through Java serialization.
 */
package com.dianping.movieheaven.model;

import java.io.Serializable;

public class FeedComment implements Serializable {
    private String commentfeedid;
    /**
     * The field and its accessors share the spelling commetdid, so any code that maps by name must
     * use that exact spelling.
     */
    private String commetdid;
    private String createtime;
    private String commentReplyUserid;
    private String commentuserid;
    private String commentReplyCommentid;
    private String content;
    private UserInfo userInfo;
    private UserInfo replyUserInfo;

    public String getCommentfeedid() {
        return commentfeedid;
    }

    public void setCommentfeedid(String commentfeedid) {
        this.commentfeedid = commentfeedid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCommetdid() {
        return commetdid;
    }

    public void setCommetdid(String commetdid) {
        this.commetdid = commetdid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCommentReplyUserid() {
        return commentReplyUserid;
    }

    public void setCommentReplyUserid(String commentReplyUserid) {
        this.commentReplyUserid = commentReplyUserid;
    }

    public String getCommentuserid() {
        return commentuserid;
    }

    public void setCommentuserid(String commentuserid) {
        this.commentuserid = commentuserid;
    }

    public String getCommentReplyCommentid() {
        return commentReplyCommentid;
    }

    public void setCommentReplyCommentid(String commentReplyCommentid) {
        this.commentReplyCommentid = commentReplyCommentid;
    }

    /**
     * The accessor pair is named Replyuserinfo while the field is replyUserInfo, so tools that
     * take property names from getters see a different name from those that read fields.
     */
    public UserInfo getReplyuserinfo() {
        return replyUserInfo;
    }

    public void setReplyuserinfo(UserInfo replyuserinfo) {
        this.replyUserInfo = replyuserinfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
