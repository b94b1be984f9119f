/*
 * A filtered video list whose getType returns the type code "5".
 */
package com.dianping.movieheaven.fragment;

public class LittleMovieWithFilterFragment extends BaseVideoWithFilterFragment {

    @Override
    String getType() {
        return "5";
    }

}
