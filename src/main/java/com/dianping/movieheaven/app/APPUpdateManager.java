/*
 * Checks the server for a newer app version and shows an update dialog. instance() returns one
 * shared manager. checkUpdate reads the installed versionCode, calls the update endpoint and
 * compares the returned vcode with it. A newer full release opens showUpdateDialog, whose positive
 * button opens the download URL with a view intent. A forced update makes the dialog uncancelable
 * and finishes the activity when it closes.
 */
package com.dianping.movieheaven.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dianping.movieheaven.model.UpdateInfo;
import com.dianping.movieheaven.retrofit.RetrofitUtil;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

/**
 * 检查新版本
 */
public class APPUpdateManager {

    private static APPUpdateManager instance;
    /**
     * The activity whose last check got a response. It is held weakly so the manager does not keep
     * a finished activity alive.
     */
    private WeakReference<Activity> checked;

    public static synchronized APPUpdateManager instance() {
        if (instance == null) {
            instance = new APPUpdateManager();
        }
        return instance;
    }

    /**
     * @param showToast 已是最新版本时提示
     * @param again     这个页面已检查过也再检查(MainActivity每次onResume都会调用)
     */
    public void checkUpdate(final Activity activity, final boolean showToast, boolean again) {
        // Skips a repeat for the same activity. Once that activity is collected, get() returns
        // null and the check runs again.
        if (!again && checked != null && checked.get() == activity) {
            return;
        }
        // If the package lookup fails, code stays 0, so any non-patch release with a vcode above 0
        // counts as newer.
        int code = 0;
        try {
            code = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int versionCode = code;
        RetrofitUtil.getService().checkForUpdate(versionCode, 1)
                .compose(RetrofitUtil.<JSONObject>applySchedulers())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject body) {
                        // checked is set only when a response arrives, so after a failed request
                        // the next call checks again even with again false.
                        checked = new WeakReference<Activity>(activity);
                        UpdateInfo info = JSON.toJavaObject(body, UpdateInfo.class);
                        // 补丁(Tinker)更新不在这里处理
                        if (info.getVcode() <= versionCode || info.isPatch()) {
                            if (showToast) {
                                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                        } else if (!activity.isFinishing()) {
                            // Example: installed code 41 and server vcode 42, not a patch, reach
                            // here. The dialog is skipped if the activity is already finishing.
                            showUpdateDialog(activity, info);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are reported only when the caller asked for feedback; otherwise
                        // they are silent.
                        if (showToast) {
                            Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final UpdateInfo info) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title("发现新版本")
                .content(info.getUpdateInfo())
                .positiveText("立即更新")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDownloadurl())));
                    }
                });
        if (info.isForce()) {
            // A forced update has no negative button and cannot be cancelled by back or an outside
            // tap. Whenever it is dismissed, the activity finishes.
            builder.cancelable(false).dismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    activity.finish();
                }
            });
        } else {
            builder.negativeText("以后再说");
        }
        builder.show();
    }
}
