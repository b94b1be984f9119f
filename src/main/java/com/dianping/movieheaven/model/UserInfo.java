/*
 * A user's account data held in plain fields with getters and setters. It implements Serializable,
 * so the whole object can be written to a stream or passed as a Serializable extra in an Intent or
 * Bundle.
 */
package com.dianping.movieheaven.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing fields makes older serialized copies unreadable.
 */
public class UserInfo implements Serializable {
    private String userid;
    /**
     * Part of the serialized form like every other field, so wherever a serialized copy is stored
     * it carries the token too.
     */
    private String accesstoken;
    private String username;
    private String userimg;
    /**
     * A primitive int that defaults to 0 when unset, just as vip defaults to false.
     */
    private int userscore;
    private boolean vip;
    private String pushClientId;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public int getUserscore() {
        return userscore;
    }

    public void setUserscore(int userscore) {
        this.userscore = userscore;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getPushClientId() {
        return pushClientId;
    }

    public void setPushClientId(String pushClientId) {
        this.pushClientId = pushClientId;
    }
}
