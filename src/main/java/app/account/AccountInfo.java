/*
 * Holds one account's token, id, mobile number and nickname, and decides whether they add up to a
 * usable account; toString joins three of them.
 */
package app.account;

import android.text.TextUtils;

/**
 * 账号信息
 */
public class AccountInfo {
    // token
    private String token;

    // 账号id
    private String accountId;

    // 手机号
    private String mobile;

    // 用户名
    private String nickName;

    /**
     * 是否有效
     */
    public boolean isValid() {
        // 没有手机和token，也判定为无效
        if ((TextUtils.isEmpty(mobile)) && TextUtils.isEmpty(token)) {
            // Fails only when both are empty or null; a mobile without a token, or a token without
            // a mobile, passes this check.
            return false;
        }

        // 无id，判定为无效
        if (TextUtils.isEmpty(accountId)) {
            return false;
        }

        return true;
    }

    public String getToken() {
        return token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        // The nickname is left out, and null fields print as the text null: id 7 with no token or
        // mobile gives 7|null|null.
        return accountId + "|" + token + "|" + mobile;
    }
}
