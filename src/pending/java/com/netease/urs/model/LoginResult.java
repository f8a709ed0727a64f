/*
 * Carries the result of a login: token, user name, alias user and password flag, on top of the
 * captchaType field it inherits from CaptchaType. The constructor sets hasPassword to false, and
 * toString includes the inherited captchaType beside its own fields.
 */
package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.MemberAlias;

@SDKExport
public class LoginResult extends CaptchaType {

    /**
     * Protected rather than private, so subclasses can read and write these fields directly.
     */
    protected String token;
    protected String username;
    protected String aliasuser;
    @MemberAlias("flagPass")
    protected boolean hasPassword;

    /**
     * Sets hasPassword to false, which is also the default for a boolean field; CheckTokenResult
     * instead starts its flag at true.
     */
    public LoginResult() {
        hasPassword = false;
    }

    public String getAliasuser() {
        return aliasuser;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public void setAliasuser(String aliasuser) {
        this.aliasuser = aliasuser;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "token='" + token + '\'' +
                ", username='" + username + '\'' +
                ", aliasuser='" + aliasuser + '\'' +
                ", hasPassword=" + hasPassword +
                ", captchaType='" + captchaType + '\'' +
                '}';
    }
}
