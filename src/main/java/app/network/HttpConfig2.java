/*
 * Mutable holder for HTTP client settings: timeouts, buffer and pool sizes, a cache, a priority, a
 * user agent and a prebuilt OkHttpClient. Setters store values without checks, and any field never
 * set keeps the Java default of zero or null.
 */
package app.network;

import com.google.android.exoplayer2.upstream.cache.Cache;

import okhttp3.OkHttpClient;

public class HttpConfig2 {

    private long connectTimeout;
    private long readTimeout;
    private int bufferSize;
    private int poolSize;
    /**
     * The cache is the ExoPlayer upstream Cache type, not an OkHttp cache, and in this class it is
     * written only through setCache.
     */
    private Cache cache;
    private int priority;
    private String userAgent;
    private OkHttpClient client;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public int getPriority() {
        return priority;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

}
