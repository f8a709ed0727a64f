/*
 * Makes one OkHttpClient from its config, lazily through the base module's worker(), and wraps
 * each request in a RequestCall bound to that client. with(...) gives the same client whatever the
 * lifecycle, since returnWorker ignores the manager.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call;
import com.netease.cm.core.call.OkCall;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.LifecycleModule;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends okhttp requests with the client of its config, or a default client until one is set up.
 */
public class HttpModule extends LifecycleModule<OkHttpClient, HttpConfig> {

    public HttpModule(String name) {
        super(name, new HttpConfig.Builder().build());
    }

    public Call<Response> call(Request request) {
        return new RequestCall(worker(), request);
    }

    @Override
    protected OkHttpClient setupWorker(HttpConfig config) {
        // A null config, or a config with no client, yields a new default OkHttpClient. setup with
        // a new config replaces it for later calls.
        OkHttpClient client = config == null ? null : config.getHttpClient();
        return client != null ? client : new OkHttpClient();
    }

    @Override
    protected OkHttpClient returnWorker(LifecycleManager manager) {
        return worker();
    }

    private static class RequestCall extends OkCall<Response> {
        private final OkHttpClient client;
        private final Request request;

        RequestCall(OkHttpClient client, Request request) {
            this.client = client;
            this.request = request;
        }

        @Override
        protected okhttp3.Call createOkHttpCall() {
            return client.newCall(request);
        }

        @Override
        protected Response createCallResult(Response response) {
            return response;
        }

        @Override
        public Call<Response> copy() {
            // A copy holds the same client and request.
            return new RequestCall(client, request);
        }
    }
}
