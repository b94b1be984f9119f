/*
 * Shows the exit confirmation dialog and handles its buttons. When a promoted app's APK has been
 * downloaded but the app is not installed, the body text and negative label switch to promote it.
 * The neutral button tells the reward-video ad manager about the exit, then finishes the activity.
 * The negative button opens settings through a deep link, or launches the installer for the
 * downloaded APK, re-checking that state at click time.
 */
package com.dianping.movieheaven.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dianping.movieheaven.ads.RewordVideoAdManager;
import com.dianping.movieheaven.app.Constant;
import com.dianping.movieheaven.app.MainApplication;
import com.milk.base.BaseActivity;

import java.io.File;

public class ExitDialogHelper {

    private static ExitDialogHelper instance;

    private ExitDialogHelper() {
    }

    /**
     * Lazily creates the single shared instance on the first call; the helper holds no state of
     * its own.
     */
    public static ExitDialogHelper getInstance() {
        if (instance == null) {
            instance = new ExitDialogHelper();
        }
        return instance;
    }

    /**
     * ctx must be a BaseActivity, because the negative-button handler casts it to one to open
     * settings.
     */
    public void showDialog(final Activity ctx) {
        String title = "提示";
        String content = "确定要退出电影天堂吗?";
        String btnPositive = "再看看";
        String btnNeutral = "去意已决";
        String btnNegative = "给服务器充能";
        if (!MainApplication.isJikeInstalled() && MainApplication.getInstance().isJikeDownloaded()) {
            content = "我们在WiFi环境下为你下载了一款神器APP【即刻】。有了即刻，你可以卸载80%的阅读影音软件。放心，我们只推荐信得过的产品。现在安装就可以享受独一无二的定制资讯体验，超省内存哦。";
            btnNegative = "安装【即刻】";
        }

        MaterialDialog dialog = new MaterialDialog.Builder(ctx)
                .title(title)
                .content(content)
                .contentColor(Color.BLACK)
                .positiveText(btnPositive)
                .neutralText(btnNeutral)
                .negativeText(btnNegative)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        RewordVideoAdManager.instance(ctx).onAppExit(ctx);
                        ctx.finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Falls back to settings when the install flag in Constant is off, the
                        // promoted app is already installed, or its APK has not been downloaded;
                        // otherwise the install path below is taken.
                        if(!Constant.PREF_INSTALL_JIKE || MainApplication.isJikeInstalled() || !MainApplication.getInstance().isJikeDownloaded()){
                            ((BaseActivity) ctx).startActivity("movieheaven://setting");
                        }else{
                            try{
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri apkuri = FileProvider.getUriForFile(
                                            MainApplication.appInstance(),
                                            "com.dianping.movieheaven.fileProvider", new File(MainApplication.getInstance().jikeDownloadSavePath()));
                                    // addFlags keeps the read grant set just above; calling
                                    // setFlags here would replace it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setDataAndType(
                                            apkuri,
                                            "application/vnd.android.package-archive");
                                }else{
                                    intent.setDataAndType(Uri.fromFile(
                                            new File(MainApplication.getInstance().jikeDownloadSavePath())),
                                            "application/vnd.android.package-archive");
                                    // NEW_TASK is required because the activity is started from
                                    // the application context rather than from ctx.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                MainApplication.appInstance().startActivity(intent);
                            }catch(Exception e){
                                // Failures, such as a path outside the provider's configured paths
                                // or no installer for the intent, are only printed.
                                e.printStackTrace();
                            }
                        }
                    }
                }).build();
        dialog.show();
    }
}
