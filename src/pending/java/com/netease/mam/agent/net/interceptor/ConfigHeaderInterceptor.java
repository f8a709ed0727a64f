/*
 * Adds four identification headers to each outgoing NapmRequest and then passes it down the chain:
 * the product key, a JSON user object, and the versions of the product and user configs the agent
 * currently holds. Without an agent the headers are still sent, with an empty key and user and
 * version "0". A failure while building the user JSON aborts the request with HttpClientException.
 */
package com.netease.mam.agent.net.interceptor;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.config.product.ProductConfig;
import com.netease.mam.agent.config.user.UserConfig;
import com.netease.mam.agent.net.HttpClientException;
import com.netease.mam.agent.net.NapmRequest;
import com.netease.mam.agent.util.AgentLogger;

import org.json.JSONObject;

public class ConfigHeaderInterceptor implements Interceptor<NapmRequest> {
    private static final String TAG = "a";

    private static final String PDT_CONFIG_VER_HEADER = "X-APM-PdtConfigVer";
    private static final String USER_CONFIG_VER_HEADER = "X-APM-UserConfigVer";
    private static final String USER_HEADER = "X-APM-User";
    private static final String PRODUCT_KEY_HEADER = "X-APM-ProductKey";

    @Override
    public void intercept(Chain<NapmRequest> chain) throws HttpClientException {
        String productKey = "";
        String pdtConfigVer = "0";
        String userConfigVer = "0";
        String user = "";

        NapmRequest request = chain.getValue();
        MamAgent instance = MamAgent.get();

        if (instance != null) {
            AgentConfig agentBConfig = instance.getConfig();
            productKey = agentBConfig.getProductKey();
            ProductConfig pdtConfig = agentBConfig.getProductConfig();
            if (pdtConfig != null) {
                pdtConfigVer = pdtConfig.getVersion();
            }

            UserConfig sdkConfig2 = agentBConfig.getUserConfig();
            boolean whiteListUser = false;//白名单用户标识，默认非白名单用户
            if (sdkConfig2 != null) {
                userConfigVer = sdkConfig2.getVersion();
                whiteListUser = sdkConfig2.isWhiteListUser();
            }

            try {
                // The header value looks like {"userId": ..., "whiteListUser": false};
                // whiteListUser stays false when no user config is loaded.
                JSONObject uObject = new JSONObject();
                uObject.put("userId", agentBConfig.getAppUserId());
                uObject.put("whiteListUser", whiteListUser);
                user = uObject.toString();
            } catch (Exception e) {
                AgentLogger.logError("[" + TAG + "] intercept error: " + e.getMessage());
                // Throwing here stops the chain, so no headers are added and later interceptors
                // never run.
                throw new HttpClientException("ConfigRequestInterceptor error: " + e.getMessage());
            }


        }

        // These lines sit outside the agent block, so all four headers are always set, falling
        // back to the defaults when instance is null.
        request.addHeader(PRODUCT_KEY_HEADER, productKey);
        request.addHeader(USER_HEADER, user);
        request.addHeader(PDT_CONFIG_VER_HEADER, pdtConfigVer);
        request.addHeader(USER_CONFIG_VER_HEADER, userConfigVer);

        // Passes the same request object on, so the next interceptor sees the added headers.
        chain.proceed(request);
    }
}
