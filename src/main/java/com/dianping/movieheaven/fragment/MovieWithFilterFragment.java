/*
 * Filtered video list fragment whose type code is the string "1".
 */
package com.dianping.movieheaven.fragment;

public class MovieWithFilterFragment extends BaseVideoWithFilterFragment {
    @Override
    String getType() {
        return "1";
    }
}
