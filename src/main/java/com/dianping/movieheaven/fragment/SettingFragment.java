/*
 * Settings screen whose switches save their preference as soon as they are toggled. initView()
 * sets each switch from its stored value and then attaches the shared listener, and
 * onCheckedChanged() writes the matching key. The network switch also posts AllowNetWorkChange on
 * the bus. The SD-card switch stores a storage root path rather than a boolean, and the logout
 * button is shown only while logged in.
 */
package com.dianping.movieheaven.fragment;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.dianping.movieheaven.R;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.busEvent.AllowNetWorkChange;
import com.dianping.movieheaven.busEvent.BusProvider;
import com.dianping.movieheaven.utils.PreferenceManager;
import com.dianping.movieheaven.utils.StorageUtils;
import com.milk.base.BaseFragment;

import java.io.File;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        PreferenceManager preference = PreferenceManager.getInstance();
        String innerPath = StorageUtils.getInnerSDCardPath();
        initSwitch(view, R.id.fragment_setting_network, preference.getBooleanValue("network", false));
        initSwitch(view, R.id.fragment_setting_merge, preference.getBooleanValue("allowMerge", false));
        initSwitch(view, R.id.fragment_setting_hard_decode, preference.getBooleanValue("allowHardDecode", false));
        // On when the saved path differs from the inner storage root; with nothing saved the
        // default is innerPath itself, so it starts off.
        initSwitch(view, R.id.fragment_setting_sdcard, !innerPath.equals(preference.getStringValue("sdcard", innerPath)));
        View logout = view.findViewById(R.id.fragment_setting_logout);
        logout.setVisibility(MainApplication.getInstance().getAccountService().isLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
    }

    /**
     * setChecked runs before the listener is attached, so restoring a saved state neither writes
     * it back nor posts events.
     */
    private void initSwitch(View view, int id, boolean checked) {
        CompoundButton button = (CompoundButton) view.findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        PreferenceManager preference = PreferenceManager.getInstance();
        switch (button.getId()) {
            case R.id.fragment_setting_network:
                preference.saveBoolean("network", checked);
                BusProvider.getInstance().post(new AllowNetWorkChange());
                break;
            case R.id.fragment_setting_merge:
                preference.saveBoolean("allowMerge", checked);
                break;
            case R.id.fragment_setting_hard_decode:
                preference.saveBoolean("allowHardDecode", checked);
                break;
            case R.id.fragment_setting_sdcard:
                // 下载所在存储的根目录: 内置存储或SD卡 (DownloadManager 用它换掉路径里的内置存储根目录)
                String path = StorageUtils.getInnerSDCardPath();
                if (checked) {
                    File[] dirs = ContextCompat.getExternalFilesDirs(getContext(), null);
                    // Index 0 is the primary storage; a second, non-null entry is used as the SD
                    // card.
                    if (dirs.length > 1 && dirs[1] != null) {
                        // Keeps the part before "/Android/", so
                        // "/storage/card/Android/data/app/files" becomes "/storage/card".
                        path = dirs[1].getPath().split("/Android/")[0];
                    } else {
                        showToast("没有找到SD卡");
                        // Switching back fires onCheckedChanged again with false, which saves the
                        // inner path; this call then saves the inner path as well, since path was
                        // left unchanged.
                        button.setChecked(false);
                    }
                }
                preference.saveString("sdcard", path);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the logout view is given this click listener, so every click here means logout.
        MainApplication.getInstance().getAccountService().logout();
        v.setVisibility(View.GONE);
    }
}
