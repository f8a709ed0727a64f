/*
 * Holds a login info object and a ready flag as plain mutable state; they stay null and false
 * until their setters are called.
 */
package com.netease.nimlib.biz;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginStatus {
    private LoginInfo loginInfo = null;
    private boolean ready = false;

    public boolean getReady() {
        return ready;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLoginInfo(LoginInfo info) {
        loginInfo = info;
    }
}
