/*
 * Keeps the signed-in user in the private "account" SharedPreferences file: the user id under
 * "userId" and the whole UserInfo as JSON under "profile", from which the access token is read
 * back. update() and logout() are the only writers here, and they keep the push SDK alias matched
 * to the stored user id. Both call the two abstract dispatch hooks so a subclass can announce
 * account or profile changes. isLogin() needs both a non-empty id and a non-empty token inside the
 * stored profile.
 */
package com.dianping.movieheaven.account.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dianping.movieheaven.account.AccountService;
import com.dianping.movieheaven.app.MainApplication;
import com.dianping.movieheaven.model.ResultModel;
import com.dianping.movieheaven.model.UserInfo;
import com.dianping.movieheaven.retrofit.RetrofitUtil;
import com.igexin.sdk.PushManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseAccountService implements AccountService {
    protected Context context;
    protected SharedPreferences preferences;

    public BaseAccountService(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Parses the stored JSON on every call, so each caller gets a new object; returns null when no
     * profile was ever saved or logout removed it.
     */
    public UserInfo profile() {
        String jsonStr = preferences.getString("profile", null);
        return jsonStr != null ? JSON.parseObject(jsonStr, UserInfo.class) : null;
    }

    public String id() {
        return preferences.getString("userId", "");
    }

    public String token() {
        // Calls profile() twice, so the JSON is parsed twice; yields an empty string rather than
        // null when no profile is stored.
        return profile() != null ? profile().getAccesstoken() : "";
    }

    public void logout() {
        // The alias is unbound before the keys are removed, because id() reads the preference that
        // the removal clears.
        if (!TextUtils.isEmpty(id())) {
            PushManager.getInstance().unBindAlias(MainApplication.appInstance(), id(), true);
        }
        // The id is captured before removal so dispatchAccountChanged only fires when someone was
        // actually logged in; a logout while logged out changes nothing observable.
        String userId = id();
        preferences.edit().remove("userId").remove("token").remove("profile").apply();
        if (!TextUtils.isEmpty(userId)) {
            dispatchAccountChanged();
        }
    }

    public void update(UserInfo profile) {
        if (profile != null){
            // A profile without a push client id gets the one the push SDK currently reports for
            // this app.
            if (TextUtils.isEmpty(profile.getPushClientId())){
                profile.setPushClientId(PushManager.getInstance().getClientid(MainApplication.appInstance()));
            }
            String newUserId = profile.getUserid();
            String newPushClientId = profile.getPushClientId();
            // The client id is sent to the server when not logged in or when it differs from the
            // stored one. profile() cannot be null here: isLogin() being true means token() is
            // non-empty, which requires a stored profile. The request's result and error are both
            // ignored.
            if (!TextUtils.isEmpty(newPushClientId) && (!isLogin() || !newPushClientId.equals(profile().getPushClientId()))) {
                RetrofitUtil.getService().bindPushClientId(profile.getUserid(), profile.getPushClientId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResultModel>() {
                            @Override
                            public void call(ResultModel result) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        });

            }
            // A new, different user id: the old alias is unbound while id() still returns the old
            // id. Then the new id and profile are written, and apply() updates the in-memory
            // values at once, so the later bindAlias(id()) binds the new id.
            if (newUserId != null && !newUserId.equals(id())) {
                PushManager.getInstance().unBindAlias(MainApplication.appInstance(), id(), true);
                preferences.edit().putString("userId", newUserId)
                        .putString("profile", JSON.toJSONString(profile)).apply();
                dispatchAccountChanged();
                PushManager.getInstance().bindAlias(MainApplication.appInstance(),id());
            } else {
                // Same user, or a profile with no user id: the stored id and token are copied into
                // the profile before it is saved. This keeps a profile that arrives without them
                // from erasing the login. token() still reads the old profile because the put
                // comes after.
                profile.setUserid(id());
                profile.setAccesstoken(token());
                preferences.edit().putString("profile", JSON.toJSONString(profile)).apply();
                dispatchProfileChanged();
            }
        }
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(id()) && !TextUtils.isEmpty(token());
    }

    /**
     * Fired when update stores a different user id or logout clears a non-empty one.
     */
    protected abstract void dispatchAccountChanged();

    /**
     * Fired when update rewrites the profile for the user already stored.
     */
    protected abstract void dispatchProfileChanged();
}
