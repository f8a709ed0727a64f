/*
 * Reports whether a phone account exists and whether it has a password set, with the password flag
 * carrying the alias passSet. Both flags stay false until their setters run.
 */
package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;
import com.netease.urs.MemberAlias;

@SDKExport
public class PhoneAccountCheckResult {

    private boolean exist;
    @MemberAlias("passSet")
    private boolean hasPassword;

    public boolean hasPassword() {
        return hasPassword;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    @Override
    public String toString() {
        return "PhoneAccountCheckResult{" +
                "exist=" + exist +
                ", hasPassword=" + hasPassword +
                '}';
    }
}
