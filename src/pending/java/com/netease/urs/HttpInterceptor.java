package com.netease.urs;

/**
 * One step in the request chain. Call chain.proceed2 to continue, as DeviceCheckInterceptor does.
 */
public interface HttpInterceptor {

    /**
     * 拦截器
     *
     * @param chain 拦截器链
     * @return 响应
     */
    HttpResponse2 intercept(InterceptorChain chain) throws Exception;
}
