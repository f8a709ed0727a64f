/*
 * Shared OkHttp-based client for prefetch requests. It is a lazily created singleton that turns
 * tracing off, logs under the HTTP_PLAYER tag and keeps the base client configuration unchanged.
 */
package app.prefetch3;

import com.netease.newsreader.common.base.log.NTTagCategory;

import http.BaseHttpClient;

import log.LogTag;

import okhttp3.OkHttpClient;

public class PrefetchHttpClient extends BaseHttpClient {

    private final LogTag logger = LogTag.create(NTTagCategory.PLAYER_EVENT, "PrefetchHttpClient");

    public static PrefetchHttpClient getInstance() { return SingletonHolder.get(); }

    @Override
    protected boolean isTraceEnabled() {
        return false;
    }

    @Override
    protected String getLogTag() {
        return NTTagCategory.HTTP_PLAYER.toString();
    }

    /**
     * 配置 client
     */
    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
    }

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization makes
     * that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final PrefetchHttpClient instance = new PrefetchHttpClient();

        static PrefetchHttpClient get() {
            return instance;
        }
    }
}
