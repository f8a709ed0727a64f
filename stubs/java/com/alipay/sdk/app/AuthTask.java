// Stand-in for the Alipay SDK's account authorization (a sign-in service, reached only through the
// Alipay app or Alipay's servers, neither of which is here); it takes the place of the SDK's own
// AuthTask. It authorizes locally, as the sign-in stand-in signs a phone in: the auth code handed
// back is the authInfo's target_id, which the app's server issued and checks (alipay-verify).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public synchronized Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String target = "";
        for (String pair : (authInfo == null ? "" : authInfo).split("&")) {
            if (pair.startsWith("target_id=")) target = pair.substring("target_id=".length());
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", target.isEmpty() ? "4000" : "9000");
        result.put("result", target.isEmpty() ? "" : "success=true&result_code=200&auth_code=" + target);
        return result;
    }
}
