/*
 * Provides one process-wide OkHttpClient that is built lazily on the first getClient call and then
 * reused. If a Builder was set before that first call, its client's settings are the starting
 * point. The dispatcher, the three timeouts from UploadConfig and a gzip request interceptor are
 * then applied on top of them.
 */
package com.netease.thunderuploader.request;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import encoding.GzipRequestInterceptor;

import app.upload.UploadConfig;

public class THOkHttpClient {

    private OkHttpClient client;
    private Builder builder;

    private THOkHttpClient() {

    }

    private static THOkHttpClient instance = new THOkHttpClient();

    public static THOkHttpClient getInstance() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls still build only one client. Once the client exists,
     * later setBuilder calls and changes to UploadConfig have no effect.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            Dispatcher dispatcher = new Dispatcher();
            // Allows at most 20 requests to run at once to any single host through this client.
            dispatcher.setMaxRequestsPerHost(20);

            OkHttpClient.Builder b = null;
            if(builder != null) {
                b = builder.build().newBuilder();
            }
            if (b == null) {
                b = new OkHttpClient.Builder();
            }

            client = b.dispatcher(dispatcher)
                    .readTimeout(UploadConfig.getInstance().getRequestReadTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .writeTimeout(UploadConfig.getInstance().getRequestWriteTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .connectTimeout(UploadConfig.getInstance().getRequestConnectTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .addInterceptor(new GzipRequestInterceptor())
                    .build();
        }
        return client;
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public interface Builder {
        OkHttpClient build();
    }
}
