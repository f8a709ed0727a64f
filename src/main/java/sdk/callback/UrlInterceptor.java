/*
 * Single-method contract that decides, from scheme, url, extra text and context, whether to
 * intercept.
 */
package sdk.callback;

import app.scheme2.Context2;

public interface UrlInterceptor {
    boolean shouldIntercept(String scheme, String url, String extra, Context2 context);
}
