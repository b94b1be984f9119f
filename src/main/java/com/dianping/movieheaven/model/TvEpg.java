/*
 * One programme-guide row: a time String and a programme name.
 */
package com.dianping.movieheaven.model;

public class TvEpg {
    private String time;
    private String name;

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
