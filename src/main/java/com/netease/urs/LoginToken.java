/*
 * Holds the fields of a login response JSON object, turning its relative expiry into an absolute
 * time. parse builds the token, toString prints it and hasAccessToken tests it.
 */
package com.netease.urs;

import android.text.TextUtils;

import org.json.JSONObject;

public class LoginToken {
    public String resultCode;
    public String openId;
    public String accessToken;
    public String payToken;
    public long expireTime;
    public String pf;
    public String pfKey;
    public String message;
    public String loginCost;
    public String queryAuthorityCost;
    public String authorityCost;

    /**
     * Returns null for anything that is not a JSONObject, including null. Missing string keys
     * become empty strings through optString, not null.
     */
    public static LoginToken parse(Object response) {
        if (response instanceof JSONObject) {
            LoginToken loginToken = new LoginToken();
            JSONObject obj = (JSONObject) response;
            loginToken.resultCode = obj.optString("ret");
            loginToken.openId = obj.optString("openid");
            loginToken.accessToken = obj.optString("access_token");
            loginToken.payToken = obj.optString("pay_token");
            // expires_in is read as seconds from now and stored as absolute epoch milliseconds:
            // 7200 gives now + 7,200,000 ms. A missing key gives 0, so expireTime equals the parse
            // time.
            loginToken.expireTime = System.currentTimeMillis() + obj.optLong("expires_in") * 1000;
            loginToken.pf = obj.optString("pf");
            loginToken.pfKey = obj.optString("pfkey");
            loginToken.message = obj.optString("msg");
            loginToken.loginCost = obj.optString("login_cost");
            loginToken.queryAuthorityCost = obj.optString("query_authority_cost");
            loginToken.authorityCost = obj.optString("authority_cost");
            return loginToken;
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // The expires_in label here prints the absolute millisecond time, not the seconds
        // received.
        return "ret: " + resultCode +
                ", openid: " + openId +
                ", access_token: " + accessToken +
                ", pay_token: " + payToken +
                ", expires_in: " + expireTime +
                ", pf: " + pf +
                ", pfkey: " + pfKey +
                ", msg: " + message +
                ", query_authority_cost: " + queryAuthorityCost +
                ", authority_cost: " + authorityCost;
    }

    public boolean hasAccessToken() {
        // False for null or empty, so a token parsed without access_token reports none.
        return !TextUtils.isEmpty(accessToken);
    }
}
