/*
 * Read-only pair of a name and an int index, which defaults to 0.
 */
package com.dianping.movieheaven.model;

public class MagnetInfoModel {
    private String name;
    private int index;

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
