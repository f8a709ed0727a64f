/*
 * Keeps URL interceptors in insertion order and offers a URL to each one in turn until one claims
 * it. Dispatch passes empty domain and sub-path strings plus a new context, and returns false when
 * no handler intercepts. Null handlers are dropped when added.
 */
package app.scheme2;

import java.util.ArrayList;

import sdk.callback.UrlInterceptor;
import app.web.ContainerWebView;

public class HandlerList {
    private ArrayList<UrlInterceptor> handlers = new ArrayList<>();

    public void add(UrlInterceptor handler) {
        if(handler == null) {
            return;
        }
        handlers.add(handler);
    }

    public void clear() {
        handlers.clear();
    }

    public boolean dispatch(ContainerWebView webview, String url) {
        Context2 context = new Context2() {};
        for (UrlInterceptor handler :
                handlers) {
            if(handler == null) {
                continue;
            }
            if(handler.shouldIntercept(url, "", "", context)) {
                return true;
            }
        }
        return false;
    }
}
