/*
 * Picks the interceptor registered for a URL's scheme prefix and passes it the first two path
 * segments as domain and sub-path.
 */
package app.scheme2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import sdk.callback.UrlInterceptor;
import app.web.ContainerWebView;

public class SchemeRouter {
    private Map<String, UrlInterceptor> routes = new HashMap<>();

    /**
     * Keys must include the trailing "://", because dispatch looks them up in that form; an empty
     * scheme is ignored, and a repeated scheme replaces the earlier entry.
     */
    public void register(String scheme, UrlInterceptor interceptor) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        routes.put(scheme, interceptor);
    }

    public void clear() {
        routes.clear();
    }

    public UrlInterceptor find(String scheme) {
        return routes != null ? routes.get(scheme) : null;
    }

    public boolean dispatch(ContainerWebView webview, String url) {
        int index = url.indexOf("://");
        if(index <= 0) {
            return false;
        }

        String scheme = url.substring(0, index) + "://";

        String domain = "", subPath = "";
        String[] routers = url.replace(scheme, "").split("/");
        if(routers.length > 0) {
            domain = routers[0];
            if(routers.length > 1) {
                subPath = routers[1];
            }
        }

        UrlInterceptor interceptor = find(scheme);
        if(interceptor != null) {
            return interceptor.shouldIntercept(url, domain, subPath, new Context2() {
            });
        }
        return false;
    }
}
