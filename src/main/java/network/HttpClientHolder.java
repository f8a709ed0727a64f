/*
 * Builds one OkHttpClient eagerly when the class loads and hands it out through getClient, with
 * 15,000 ms connect, write and read timeouts. LogInterceptor runs before GzipRequestInterceptor,
 * so it logs request bodies before they are encrypted. GalaxyCore's SdkBridge, when present, may
 * change the builder before build.
 */
package network;

import com.netease.galaxy.GalaxyCore;

import crypto.sdk.SdkBridge;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the shared client instance.
 */

public class HttpClientHolder {

    private static HttpClientHolder INSTANCE = new HttpClientHolder();

    private OkHttpClient client;

    private HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .writeTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new LogInterceptor("ACME GALAXY NET", true))
                .addInterceptor(new GzipRequestInterceptor());

        final SdkBridge sdkBridge = GalaxyCore.getConfig();
        if (null != sdkBridge) {
            sdkBridge.configureClient(builder);
        }

        this.client = builder.build();
    }

    public static OkHttpClient getClient() {
        return  INSTANCE.client;
    }
}
