// Stand-in for the sign-in SDK's account result (vendor class, no package registry serves it).
package com.netease.loginapi.expose.vo;

import android.text.TextUtils;

public class URSAccount {

    private final String ssn;
    private final String mobileAccount;
    private final String token;

    public URSAccount(String ssn, String mobileAccount, String token) {
        this.ssn = ssn;
        this.mobileAccount = mobileAccount;
        this.token = token;
    }

    public String getSsn() {
        return ssn;
    }

    public String getMobileAccount() {
        return mobileAccount;
    }

    public String getToken() {
        return token;
    }

    /**
     * An account is usable when it has both its name and its token.
     */
    public boolean validate() {
        return !TextUtils.isEmpty(ssn) && !TextUtils.isEmpty(token);
    }
}
