/*
 * Debug screen that shows the current RetrofitUtil.HOST in a text field. Pressing the set button
 * makes the typed value the new host in memory and saves it under "debug_host" through
 * PreferenceManager.
 */
package com.dianping.movieheaven.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.dianping.movieheaven.utils.PreferenceManager;

public class DebugActivity extends TempletActivity {

    @BindView(R.id.activity_debug_input_ip)
    EditText inputIp;

    @Override
    public void initView() {
        super.initView();
        setView(R.layout.activity_debug);
        inputIp.setText(RetrofitUtil.HOST);
    }

    @OnClick(R.id.activity_debug_btn_setip)
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_debug_btn_setip:
                String ip = inputIp.getText().toString();
                // An empty entry falls back to the current host, so HOST is never set to an empty
                // string from this screen.
                if (TextUtils.isEmpty(ip)){
                    ip = RetrofitUtil.HOST;
                }
                RetrofitUtil.HOST = ip;
                inputIp.setText(ip);
                PreferenceManager.getInstance().saveString("debug_host",ip);
                break;
        }
    }
}
