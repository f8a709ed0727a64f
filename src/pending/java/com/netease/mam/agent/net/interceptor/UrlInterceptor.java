/*
 * Sets the target URL and HTTP method of a NapmRequest from its numeric request type, then stops
 * the chain if no URL resulted. Types 0 to 8 use fixed endpoints, and all but type 4 are on the
 * buildUrl host. Types 9 and 10 read their URLs from the agent's config.
 */
package com.netease.mam.agent.net.interceptor;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.net.HttpClientException;
import com.netease.mam.agent.net.NapmRequest;

public class UrlInterceptor implements Interceptor<NapmRequest> {

    private String buildUrl(String urlPath) {
        return "https://mam.apm-vendor.example/" + urlPath;
    }

    private String buildMam6Url(String urlPath) {
        return "https://mam6.apm-vendor.example/" + urlPath;
    }

    @Override
    public void intercept(Interceptor.Chain<NapmRequest> chain) throws HttpClientException {
        NapmRequest request = chain.getValue();

        // This runs before the check, so any URL already on the request is overwritten by the one
        // chosen for its type.
        configureRequest(request);

        final String url = request.getUrl();
        // An unknown type such as 11 hits the default case, gets a null url and throws here. Types
        // 9 and 10 also fail here when the config URL is empty.
        if (TextUtils.isEmpty(url)) {
            throw new HttpClientException("urlString is empty!");
        }

        chain.proceed(request);
    }

    private void configureRequest(NapmRequest request) {
        String url;
        // POST is the default; only cases 3 and 4 switch to GET.
        String method = "POST";

        switch (request.getRequestType()) {
            case 0:
                url = buildUrl("data");
                break;


            case 1:
                url = buildUrl("diagnose");
                break;

            case 2:
                url = buildUrl("api/v1/log");
                break;

            case 3:
                url = buildUrl("api/v1/getconfig");
                method = "GET";
                break;


            case 4:
                url = "https://nstool.apm-vendor.example/info.js";
                method = "GET";
                break;

            case 5:
                url = buildUrl("anr");
                break;

            case 6:
                url = buildUrl("anr/startUser");
                break;

            case 7:
                url = buildUrl("webview");
                break;

            case 8:
                url = buildUrl("cdn/govern");
                break;

            case 9:
                // Types 9 and 10 need MamAgent.get() to be non-null, unlike the fixed endpoints.
                url = MamAgent.get().getConfig().getUserIdUrl();
                break;

            case 10:
                url = MamAgent.get().getConfig().getUploadDataUrl();
                break;

            default:
                url = null;
                method = null;
                break;
        }

        request.setUrl(url);
        request.setMethod(method);

    }
}
