package com.dianping.movieheaven.busEvent;

/**
 * 文件下载状态改变， 及时更新任务item的显示
 */
public class DownloadStatusChangeEvent {}
