package com.netease.urs;

import com.netease.urs.ext.http.RequestBuilder2;

/**
 * The chain handed to each interceptor. proceed2 sends the given builder on, and RetryInterceptor
 * calls it again with the same builder on every retry.
 */
public interface InterceptorChain {

    /**
     * 获取请求
     *
     * @return 请求
     */
    RequestBuilder2 getRequest();

    /**
     * 请求处理
     *
     * @param requestBuilder 请求构建器
     * @return 请求结果
     * @throws Exception
     */
    HttpResponse2 proceed2(RequestBuilder2 requestBuilder) throws Exception;

    /**
     * 请求处理
     *
     * @return 请求结果
     * @throws Exception
     */
    HttpResponse2 proceed3() throws Exception;

    /**
     * 是否是重试请求
     *
     * @return 是否是重试
     */
    boolean isRetryable();
}
