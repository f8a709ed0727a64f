/*
 * Runs one HTTP request and turns it into a typed result. Subclasses supply the default value, the
 * request parameters and the parsing of the status code and body.
 */
package app.galaxy;

import com.netease.galaxy.Logger2;

import network.HttpResponse;
import network.RequestFactory;
import network.RequestParams;

abstract class AbstractGalaxyRequester<T> {

    private RequestParams config;

    abstract T getDefaultValue();

    abstract RequestParams createConfig();

    abstract T parseResult(int code, String result);

    public T request() {
        T t = getDefaultValue();
        config = createConfig();
        // A null config, or any error thrown while executing or parsing, returns the default
        // instead.
        if (config == null) {
            return t;
        }
        try {
            HttpResponse httpResponse2 = new RequestFactory().newRequest(config).execute();
            return parseResult(httpResponse2.statusCode, httpResponse2.body);
        } catch (Throwable e) {
            Logger2.logErrorWithTag("AbstractGalaxyRequester", e.getMessage());
        }
        return t;
    }


}
