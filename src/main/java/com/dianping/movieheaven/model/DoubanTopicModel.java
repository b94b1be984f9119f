/*
 * A topic's id and name together with the videos listed under it as BaseVideoModel entries.
 */
package com.dianping.movieheaven.model;

import java.util.List;

public class DoubanTopicModel {
    private String id;
    private String name;
    /**
     * The getter returns this list itself, or null if it was never set.
     */
    private List<BaseVideoModel> subjects;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<BaseVideoModel> getSubjects() {
        return subjects;
    }
}
