/*
 * Forwards the request and, if that fails, looks at the error. For a URSException with code 12056
 * on a retryable chain, it hands off to proceed3. Other URSExceptions on a retryable chain are
 * rethrown unchanged. Every other failure, including any failure on a chain that is not retryable,
 * is passed through URSException.convert.
 */
package com.netease.urs;

import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;

public class RetryInterceptor2 implements HttpInterceptor {

    @Override
    public HttpResponse2 intercept(InterceptorChain chain) throws Exception {
        RequestBuilder2 request = chain.getRequest();
        try {
            return chain.proceed2(chain.getRequest());
        } catch (Throwable e) {
            if ((e instanceof URSException) && chain.isRetryable()) {
                int code = ((URSException) e).getCode();
                if (code == 12056) {
                    return chain.proceed3();
                } else {
                    throw e;
                }
            } else {
                throw URSException.convert(e);
            }
        }
    }
}
