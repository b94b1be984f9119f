package com.dianping.movieheaven.model;

/**
 * 服务器上的收藏: 与本地收藏的字段相同.
 */
public class VideoFavorite extends RealmCollectionModel {
}
