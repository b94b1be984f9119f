package com.milk.retrofit;

/**
 * 都先请求网络, 失败时用缓存: NORMAL用任意时间的缓存, DAILY/HOURLY只用一天/一小时内的缓存.
 */
public enum CacheType {
    /**
     * Periods are in milliseconds: 86,400,000 for a day and 3,600,000 for an hour, while NORMAL
     * carries 0.
     */
    NORMAL(0), DAILY(24 * 60 * 60 * 1000L), HOURLY(60 * 60 * 1000L);

    public final long period;

    CacheType(long period) {
        this.period = period;
    }
}
