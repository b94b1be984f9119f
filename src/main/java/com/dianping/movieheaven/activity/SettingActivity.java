/*
 * Settings screen: sets a fixed toolbar title and shows SettingFragment as its content.
 */
package com.dianping.movieheaven.activity;

import com.dianping.movieheaven.fragment.SettingFragment;

public class SettingActivity extends TempletActivity {


    @Override
    public void initView() {
        super.initView();
        getToolbar().setTitle("设置");
        setFragment(SettingFragment.instantiate(this, SettingFragment.class.getName()));
    }


}
