/*
 * Built only through Builder. httpClient stays null when the builder is given none, and HttpModule
 * then falls back to a new default client.
 */
package com.netease.cm.core.module.http;

import okhttp3.OkHttpClient;

/**
 * The client that Core.http() sends requests with.
 */
public class HttpConfig {

    private final OkHttpClient httpClient;

    private HttpConfig(Builder builder) {
        this.httpClient = builder.httpClient;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public static class Builder {
        private OkHttpClient httpClient;

        public Builder httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
