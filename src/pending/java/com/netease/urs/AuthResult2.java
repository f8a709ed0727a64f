/*
 * Holds one third-party authorization outcome and turns it into an AuthResult. Both success
 * factories set result type 1 and the error factory sets 16. toOAuthResult maps type 1 with a
 * token or code to credentials, and type 16 carrying a URSException to that error. Everything else
 * becomes error 660001.
 */
package com.netease.urs;

import android.text.TextUtils;

import com.netease.urs.err.URSException;
import com.netease.urs.modules.login.auth.AuthChannel;

public class AuthResult2 {
    public AuthChannel channel = AuthChannel.UNKNOWN;
    public int resultType;
    protected String accessToken;
    public String oauthCode;
    public int code;
    protected Object data;

    private AuthResult2(int type) {
        this.resultType = type;
    }

    public static AuthResult2 ofOauthCode(String oauthCode) {
        AuthResult2 result = new AuthResult2(1);
        result.oauthCode = oauthCode;
        return result;
    }

    public static AuthResult2 ofToken(String accessToken, Object data) {
        AuthResult2 result = new AuthResult2(1);
        result.accessToken = accessToken;
        result.data = data;
        return result;
    }

    public static AuthResult2 ofError(URSException exception) {
        AuthResult2 result = new AuthResult2(16);
        result.code = exception.getCode();
        result.data = exception;
        return result;
    }

    /**
     * Example: ofOauthCode("") has type 1 but an empty token and code, so it skips both branches
     * and ends as a 660001 error whose message lists the type, token and code.
     */
    public AuthResult toOAuthResult() {
        if (resultType == 1) {
            if (!TextUtils.isEmpty(accessToken) || !TextUtils.isEmpty(oauthCode)) {
                return new AuthResult().setToken(accessToken).setAccount(oauthCode).setExtra(data);
            }
        } else if (resultType == 16 && data instanceof URSException) {
            return new AuthResult().setError(((URSException) data));
        }
        String msg = "\u4e09\u65b9\u6388\u6743\u5931\u8d25\uff0cresultCode = " + resultType + " ; accessToken = " + accessToken + " ; oauthCode = " + oauthCode;
        if (data != null) {
            msg += " \uff1bresult = " + data.toString();
        }
        return new AuthResult().setError(URSException.create(660001, msg));
    }
}
