/*
 * Click handler that runs an action only for a logged-in user. Subclasses put the action in
 * doAfterLogin, and onClick either runs it or opens the login screen.
 */
package com.dianping.movieheaven.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dianping.movieheaven.app.MainApplication;

/**
 * 已登录时执行doAfterLogin, 否则打开登录页.
 */
public abstract class LoginOnViewClickListener implements View.OnClickListener {

    protected abstract void doAfterLogin(View v);

    @Override
    public void onClick(View v) {
        // Login state is read at click time from the app-wide account service, not cached in this
        // listener.
        if (MainApplication.getInstance().getAccountService().isLogin()) {
            doAfterLogin(v);
        } else {
            // The click is dropped, not queued: after logging in, the user has to tap again before
            // doAfterLogin runs.
            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("movieheaven://login")));
        }
    }
}
