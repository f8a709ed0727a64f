/*
 * Holds the outcome of a token check as a plain bean: product, verify and login times, user name,
 * alias user and whether a password is set. Two fields carry MemberAlias annotations that give
 * them the alternate names verify_time and flagPass.
 */
package com.netease.urs.model;

import androidx.annotation.NonNull;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.MemberAlias;

@SDKExport
public class CheckTokenResult {

    private String product;
    @MemberAlias("verify_time")
    private long verifyTime;
    private String username;
    private long loginTime;
    private String aliasuser;
    /**
     * Starts as true, so a result whose data never sets this flag reports that a password exists;
     * LoginResult starts the same flag at false.
     */
    @MemberAlias("flagPass")
    private boolean hasPassword = true;

    public boolean hasPassword() {
        return hasPassword;
    }

    public String getAliasuser() {
        return aliasuser;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public String getProduct() {
        return product;
    }

    public String getUsername() {
        return username;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public void setAliasuser(String aliasuser) {
        this.aliasuser = aliasuser;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVerifyTime(long verifyTime) {
        this.verifyTime = verifyTime;
    }

    /**
     * Prints every field, with verifyTime first; string fields appear in single quotes and print
     * as null when unset.
     */
    @NonNull
    @Override
    public String toString() {
        return "CheckTokenResult{" +
                "verifyTime=" + verifyTime +
                ", product='" + product + '\'' +
                ", loginTime=" + loginTime +
                ", username='" + username + '\'' +
                ", aliasuser='" + aliasuser + '\'' +
                ", hasPassword=" + hasPassword +
                '}';
    }
}
