/*
 * Contract for the current user's session. It reads the profile, id and token, changes login state
 * through logout, update and loginFailed, and lets AccountListener objects subscribe to changes.
 */
package com.dianping.movieheaven.account;

import com.dianping.movieheaven.model.UserInfo;

public interface AccountService {
    UserInfo profile();

    String id();

    String token();

    void logout();

    void update(UserInfo profile);

    boolean isLogin();

    void loginFailed();

    void addListener(AccountListener listener);

    void removeListener(AccountListener listener);
}
