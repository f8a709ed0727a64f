package event;

import app.scheme2.Context2;
import sdk.callback.UrlInterceptor;

/**
 * The bus's last handler: a url that no bridge call or message handler takes is left to the
 * WebView to load.
 */
public class DefaultEventHandler implements UrlInterceptor {

    @Override
    public boolean shouldIntercept(String scheme, String url, String extra, Context2 context) {
        return false;
    }
}
