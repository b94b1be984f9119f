package com.milk.retrofit;

/**
 * NORMAL: 先请求网络, 失败时用缓存; DAILY/HOURLY: 一天/一小时内直接用缓存.
 */
public enum CacheType {
    NORMAL(0), DAILY(24 * 60 * 60 * 1000L), HOURLY(60 * 60 * 1000L);

    public final long period;

    CacheType(long period) {
        this.period = period;
    }
}
