/*
 * Click handler that runs doAfterLogin for a logged-in user and otherwise asks first. If the user
 * is not logged in, it shows a confirmation dialog, and only its positive button opens the login
 * screen through the app's own URI.
 */
package com.dianping.movieheaven.account;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dianping.movieheaven.app.MainApplication;

/**
 * 已登录时执行doAfterLogin, 否则先询问是否去登录.
 */
public abstract class LoginOnViewClickShowDialogListener implements View.OnClickListener {

    protected abstract void doAfterLogin(View v);

    @Override
    public void onClick(final View v) {
        if (MainApplication.getInstance().getAccountService().isLogin()) {
            doAfterLogin(v);
        } else {
            new MaterialDialog.Builder(v.getContext())
                    .content("您还没有登录, 是否现在登录?")
                    .positiveText("登录")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("movieheaven://login")));
                        }
                    })
                    .show();
        }
    }
}
