/*
 * Read-only pair of a topic's id and name, both Strings.
 */
package com.dianping.movieheaven.model;

public class FeedTopic {
    private String topicid;
    private String topicname;

    public String getTopicid() {
        return topicid;
    }

    public String getTopicname() {
        return topicname;
    }
}
