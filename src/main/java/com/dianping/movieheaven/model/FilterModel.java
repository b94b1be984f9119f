/*
 * Filter choices as three lists of strings, types, areas and years, whose getters return the
 * stored lists themselves.
 */
package com.dianping.movieheaven.model;

import java.util.List;

public class FilterModel {
    private List<String> types;
    private List<String> areas;
    private List<String> years;

    public List<String> getTypes() {
        return types;
    }

    public List<String> getAreas() {
        return areas;
    }

    public List<String> getYears() {
        return years;
    }
}
