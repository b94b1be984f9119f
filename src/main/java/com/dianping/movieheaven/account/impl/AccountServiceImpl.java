/*
 * Concrete account service that adds a listener list and overrides the two protected dispatch
 * hooks to notify every registered AccountListener. A failed login is handled as a logout.
 */
package com.dianping.movieheaven.account.impl;

import android.content.Context;

import com.dianping.movieheaven.account.AccountListener;

import java.util.ArrayList;
import java.util.List;

public class AccountServiceImpl extends BaseAccountService {
    private final List<AccountListener> listeners = new ArrayList<>();

    public AccountServiceImpl(Context context) {
        super(context);
    }

    @Override
    public void addListener(AccountListener listener) {
        // Duplicates are not checked: a listener added twice is notified twice and needs two
        // removeListener calls.
        listeners.add(listener);
    }

    @Override
    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /**
     * 登录失败: 保持未登录状态.
     */
    @Override
    public void loginFailed() {
        logout();
    }

    @Override
    protected void dispatchAccountChanged() {
        // Iterates over a copy so a listener can add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onAccountChanged(this);
        }
    }

    @Override
    protected void dispatchProfileChanged() {
        for (AccountListener listener : new ArrayList<>(listeners)) {
            listener.onProfileChanged(this);
        }
    }
}
