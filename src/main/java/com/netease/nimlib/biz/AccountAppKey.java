/*
 * Immutable pair of an optional account and app key that tells whether a task scope can be keyed.
 * The factories hand out one shared empty instance when both parts are null. hasScopeValue checks
 * which parts a given scope needs.
 */
package com.netease.nimlib.biz;

import androidx.annotation.Nullable;

public final class AccountAppKey {
    private static final AccountAppKey EMPTY = new AccountAppKey(null, null);

    private final String account;
    private final String appKey;

    private AccountAppKey(@Nullable String account, @Nullable String appKey) {
        this.account = account;
        this.appKey = appKey;
    }

    public static AccountAppKey of(@Nullable String account, @Nullable String appKey) {
        return create(account, appKey);
    }

    private static AccountAppKey create(@Nullable String account, @Nullable String appKey) {
        // Only a double null returns the shared EMPTY instance; an empty string still gets a new
        // object.
        if (account == null && appKey == null) {
            return EMPTY;
        }
        return new AccountAppKey(account, appKey);
    }

    @Nullable
    public String getAppKey() {
        return appKey;
    }

    public static AccountAppKey ofAppKey(@Nullable String appKey) {
        return create(null, appKey);
    }

    public static AccountAppKey empty() {
        return EMPTY;
    }

    @Nullable
    public String getAccount() {
        return account;
    }
    public boolean hasScopeValue(@Nullable TaskScope taskScope) {
        if (taskScope == null) {
            return false;
        }

        if (taskScope == TaskScope.GLOBAL) {
            return true;
        }

        if (taskScope == TaskScope.APP_KEY) {
            return appKey != null && !appKey.isEmpty();
        }

        // Reached only for UID, so both parts must be non-empty; account "a" with a null appKey
        // gives false.
        return account != null && !account.isEmpty() && appKey != null && !appKey.isEmpty();
    }
}
