/*
 * Filter-grid video list for category code "3".
 */
package com.dianping.movieheaven.fragment;

public class CatoonWithFilterFragment extends BaseVideoWithFilterFragment {
    @Override
    String getType() {
        return "3";
    }
}
