package com.dianping.movieheaven.model;

/**
 * 影集: 与影集详情的字段相同.
 */
public class DoubanListModel extends DoubanListDescriptionModel {
}
