package com.dianping.movieheaven.model;

import java.util.List;

public class DoubanTopicModel {
    private String id;
    private String name;
    private List<BaseVideoModel> subjects;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BaseVideoModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<BaseVideoModel> subjects) {
        this.subjects = subjects;
    }
}
