/*
 * Mutable holder for the outcome of an authorization. Each setter returns this, so a result can be
 * built in one chained expression.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.urs.err.URSException;

public class AuthResult {

    private String account;
    private String userId;
    private String token;
    private URSException error;
    private Object extra;

    public String getToken() {
        return token;
    }

    public AuthResult setAccount(String account) {
        this.account = account;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId(){
        return this.userId;
    }

    /**
     * True when the token or the account is non-empty; TextUtils.isEmpty treats null and "" alike,
     * so a result holding only an error returns false.
     */
    public boolean hasCredentials(){
        return !TextUtils.isEmpty(token) || !TextUtils.isEmpty(account);
    }

    public AuthResult setToken(String token) {
        this.token = token;
        return this;
    }

    public URSException getError() {
        return error;
    }

    public AuthResult setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    public AuthResult setError(URSException error) {
        this.error = error;
        return this;
    }
}
