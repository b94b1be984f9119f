/*
 * Callback for account events; each method receives the AccountService that raised the event.
 */
package com.dianping.movieheaven.account;

public interface AccountListener {
    void onAccountChanged(AccountService sender);

    void onProfileChanged(AccountService sender);
}
