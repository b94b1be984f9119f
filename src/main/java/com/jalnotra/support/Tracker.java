package com.jalnotra.support;

public abstract interface Tracker {

    public abstract boolean isEnabled();

    public abstract boolean isExpired(long time);

    public abstract int track(String adResponse, String startAt_click, long adDuration);

    public abstract void trackError(int code, String expiredOrLastEnds);

    public abstract void setState(int status);

}
