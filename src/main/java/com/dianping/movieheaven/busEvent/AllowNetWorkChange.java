package com.dianping.movieheaven.busEvent;

/**
 * 允许观看4g网络影片时，通知当前界面
 */
public class AllowNetWorkChange {}
