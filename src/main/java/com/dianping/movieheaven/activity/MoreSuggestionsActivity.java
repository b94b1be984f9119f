/*
 * Template screen with a "you may be interested" title whose content is a MoreSuggestionsFragment.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.MoreSuggestionsFragment;

public class MoreSuggestionsActivity extends TempletActivity {

    @Override
    public void initView() {
        super.initView();
        setTitle("你可能感兴趣");
        setFragment(MoreSuggestionsFragment.instantiate(this,MoreSuggestionsFragment.class.getName()));
    }
}
