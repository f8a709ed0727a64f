/*
 * Partial QuickLoginListener for callers that only need the mobile-number callbacks: every
 * extension message is accepted, and the token success and three-argument token error callbacks do
 * nothing.
 */
package com.netease.nis.quicklogin.listener;

import org.json.JSONObject;

public abstract class QuickLoginPreMobileListener implements QuickLoginListener {

    @Override
    public boolean onExtendMsg(JSONObject extendFieldJson) {
        return true;
    }

    @Override
    public void onGetTokenSuccess(String result, String token) {

    }

    @Override
    public void onGetTokenError(String token, int errorCode, String msg) {

    }
}
