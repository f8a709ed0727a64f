/*
 * Handles responses: when the server returned a non-empty product or user config string, it hands
 * that string to ConfigManager to update, then passes the same response to the next interceptor. A
 * null or empty string leaves that config unchanged.
 */
package com.netease.mam.agent.net.interceptor;

import android.text.TextUtils;

import com.netease.mam.agent.config.ConfigManager;
import com.netease.mam.agent.net.HttpClientException;
import com.netease.mam.agent.net.HttpResponse2;

public class ConfigUpdateInterceptor implements Interceptor<HttpResponse2> {
    private static final String TAG = "b";

    @Override
    public void intercept(Chain<HttpResponse2> chain) throws HttpClientException {
        HttpResponse2 response = chain.getValue();
        String pdtConfigStr = response.getPdtConfig();
        String userConfigStr = response.getUserConfig();

        if (!TextUtils.isEmpty(pdtConfigStr)) {
            ConfigManager.getInstance().updatePdtConfig(pdtConfigStr);
        }
        if (!TextUtils.isEmpty(userConfigStr)) {
            ConfigManager.getInstance().updateUserConfig(userConfigStr);
        }

        chain.proceed(response);
    }
}
