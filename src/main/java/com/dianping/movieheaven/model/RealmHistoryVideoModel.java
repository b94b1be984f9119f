/*
 * Realm-persisted history entry for a video. It holds where the video comes from (path, url, topic
 * id and the vid and aid numbers), how far playback went (position, duration, completion), and
 * display data such as name, type and play time. Its package-private fields are reached only
 * through plain getters and setters that do no checks, so any value, including a null string, is
 * stored exactly as given.
 */
package com.dianping.movieheaven.model;

import io.realm.RealmObject;

public class RealmHistoryVideoModel extends RealmObject{

    String path;
    String topicId;
    String url;
    int vid;
    int aid;
    long position;
    boolean isLocal;
    boolean isComplete;
    long durationTime;

    String type;
    String name;//播放名
    long playTime;//播放时间
    /**
     * MovieMigration adds this column when upgrading from schema version 0, under the string
     * "isAlbun", so that string has to stay identical to this field name.
     */
    boolean isAlbun;//是否为电视剧、动漫、综艺
    /**
     * MovieMigration adds this column in the step from version 1 to 2, so renaming the field also
     * means changing the "isCloudPlay" string there.
     */
    boolean isCloudPlay;//是否是在线播放的视频

    public boolean isCloudPlay() {
        return isCloudPlay;
    }

    public void setCloudPlay(boolean cloudPlay) {
        isCloudPlay = cloudPlay;
    }

    public boolean isAlbun() {
        return isAlbun;
    }

    public void setAlbun(boolean albun) {
        isAlbun = albun;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
