/*
 * Two tabs for the player page: details first, then comments for the given topicId. context is not
 * used.
 */
package com.dianping.movieheaven.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.dianping.movieheaven.fragment.VideoCommentsItemFragment;
import com.dianping.movieheaven.fragment.VideoDetailItemFragment;
import com.milk.base.BaseViewPagerFragment;

public class PlayActivityPageAdapter extends BaseViewPagerFragment.ViewPagerAdapter {

    public PlayActivityPageAdapter(FragmentManager fm, Context context, String topicId) {
        super(fm);
        addFragment(new VideoDetailItemFragment(), "详情");
        // Only the comments tab receives topicId; the details fragment gets no arguments here.
        addFragment(VideoCommentsItemFragment.instance(topicId), "评论");
    }
}
