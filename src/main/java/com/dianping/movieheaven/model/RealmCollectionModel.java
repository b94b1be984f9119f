/*
 * Realm-persisted favourite entry holding a download link, video id, topic id, a type string, a
 * name and an album flag; its accessors store and return values with no checks.
 */
package com.dianping.movieheaven.model;

import io.realm.RealmObject;

/**
 * 收藏model
 */
public class RealmCollectionModel extends RealmObject {
  //下载链接
  String url;
  //视频id
  String videoId;
  //列表专题id
  String topicId;
  //类型
  String type;
  //影片名
  String name;
  //是否是专辑
  boolean isAlbum;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public String getTopicId() {
    return topicId;
  }

  public void setTopicId(String topicId) {
    this.topicId = topicId;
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

	/**
	 * Exposed as isAlbum() and setAlbum(), so bean-style tools see the property as album; it stays
	 * false for entries saved without setting it.
	 */
	public boolean isAlbum() {
		return isAlbum;
	}

	public void setAlbum(boolean album) {
		isAlbum = album;
	}
}
