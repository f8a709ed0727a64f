// Stand-in for the China Mobile one-pass login SDK; no package registry serves it. There is no
// operator gateway here: the network type and the operator are reported unknown ("0").
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("networktype", "0");
            result.put("operatortype", "0");
        } catch (JSONException e) {
        }
        return result;
    }
}
