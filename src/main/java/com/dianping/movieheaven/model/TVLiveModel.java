/*
 * One live TV channel: a numeric id, a name and a play URL; the id has no setter, while name and
 * playUrl do.
 */
package com.dianping.movieheaven.model;

public class TVLiveModel {
    /**
     * TvLiveViewPagerFragment passes this id to the programme-guide request.
     */
    private int id;
    private String name;
    private String playUrl;

    public int getId() {
        return id;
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
}
