/*
 * Wraps a list of play URL entries, each a string-keyed map of values, which is fixed at
 * construction and exposed read-only.
 */
package com.dianping.movieheaven.busEvent;

import java.util.List;
import java.util.Map;

public class KankanPlayUrlChangeEvent {
    List<Map<String, Object>> playUrls;

    public KankanPlayUrlChangeEvent(List<Map<String, Object>> playUrls) {
        this.playUrls = playUrls;
    }

    public List<Map<String, Object>> getPlayUrls() {
        return playUrls;
    }
}
