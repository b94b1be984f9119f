/*
 * Template screen that shows a DoubanTopicItemFragment and takes its title from the topicTitle
 * query parameter.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.DoubanTopicItemFragment;

public class DoubanTopicItemActivity extends TempletActivity{
    @Override
    public void initView() {
        super.initView();
        setTitle(getQueryParameter("topicTitle"));
        setFragment(DoubanTopicItemFragment.instantiate(this,DoubanTopicItemFragment.class.getName()));
    }
}
