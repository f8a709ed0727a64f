/*
 * Per-client HTTP settings that also start requests: execute and executeAsync bind the builder to
 * this config, then hand it to a RequestExecutor held only weakly. Interceptors are appended in
 * order to a list made on first add, the response parser is created on first use, and the timeout
 * and retry limits are fixed.
 */
package com.netease.urs;

import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.ext.http.RequestExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class HttpConfig2 {

    private final WeakReference<RequestExecutor> executorRef;

    private ExecutorService executor;
    private ResponseParser cookieStore;
    private List<HttpInterceptor> interceptors;

    /**
     * Fixed at 20 * 1000 = 20000, like readTimeout; maxRetries is 4, and none of the three has a
     * setter.
     */
    private int connectTimeout = 20 * 1000;
    private int readTimeout = 20 * 1000;
    private int maxRetries = 4;

    public HttpConfig2(RequestExecutor executor) {
        this.executorRef = new WeakReference<>(executor);
    }

    public HttpConfig2 addInterceptor(HttpInterceptor interceptor) {
        if (interceptors == null) {
            interceptors = new ArrayList<>();
        }
        interceptors.add(interceptor);
        return this;
    }

    /**
     * Returns null until addInterceptor has been called at least once.
     */
    public List<HttpInterceptor> getInterceptors() {
        return interceptors;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public ResponseParser getCookieStore() {
        if (cookieStore == null) {
            cookieStore = new DefaultResponseParser();
        }
        return cookieStore;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public HttpConfig2 setExecutor(ExecutorService executor) {
        this.executor = executor;
        return this;
    }

    /**
     * 同步请求
     *
     * @param builder 请求具体内容
     * @param clazz   解析的目标类型
     */
    public <T> T execute(RequestBuilder2 builder, Class<T> clazz) throws Exception {
        builder.setClient(this);
        RequestExecutor executor = executorRef.get();
        // Once the executor has been garbage collected, a sync call returns null rather than
        // throwing.
        return executor != null ? executor.executeSync(builder, clazz) : null;
    }

    /**
     * 异步请求
     *
     * @param builder 请求具体内容
     * @param cb      回调
     */
    public <T> void executeAsync(RequestBuilder2 builder, ResultCallback<T> cb) {
        builder.setClient(this);
        RequestExecutor executor = executorRef.get();
        if (executor != null) {
            executor.enqueue(this.executor, builder, cb);
        } else if (cb != null) {
            cb.handleError(URSException.create(660001, ""));
        }
    }
}
