package com.dianping.movieheaven.model;

import io.realm.RealmObject;

/**
 * Realm-persisted record of how far a cloud-drive video was watched: link, file hash, last
 * position, total duration, current play time, a finished flag, name and play address. No field is
 * marked as a primary key, so Realm itself does not stop two records for the same link or hash
 * from being stored.
 */
public class RealmCloudHistoryModel extends RealmObject {
  /**
   * 网盘链接
   */
  String url;
  /**
   * 文件hash值
   */
  String hash;
  /**
   * 播放最后位置
   */
  long position;
  /**
   * 是否已看完
   */
  boolean isComplete;
  /**
   * 视频总时长
   */
  long durationTime;
  /**
   * 视频名称
   */
  String name;
  /**
   * 播放地址
   */
  String playUrl;
  /**
   * 播放当前时间
   */
  long playTime;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  /**
   * position, durationTime and playTime are raw longs with no unit conversion here; whatever unit
   * the player writes is what it reads back.
   */
  public long getPosition() {
    return position;
  }

  public void setPosition(long position) {
    this.position = position;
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

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPlayUrl() {
    return playUrl;
  }

  public void setPlayUrl(String playUrl) {
    this.playUrl = playUrl;
  }

  public long getPlayTime() {
    return playTime;
  }

  public void setPlayTime(long playTime) {
    this.playTime = playTime;
  }
}
