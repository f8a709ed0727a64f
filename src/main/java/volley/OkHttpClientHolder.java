/*
 * Holds one eagerly built OkHttpClient that has 15-second read, write and connect timeouts, a gzip
 * request interceptor, and at most 10 concurrent requests per host.
 */
package volley;

import java.util.concurrent.TimeUnit;

import encoding.GzipRequestInterceptor;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpClientHolder {

    private static OkHttpClientHolder instance = new OkHttpClientHolder();

    private OkHttpClient client;

    private OkHttpClientHolder() {
        Dispatcher dispatcher = new Dispatcher();
        // A per-host cap of 10 on the dispatcher; requests beyond it wait in the dispatcher's
        // queue.
        dispatcher.setMaxRequestsPerHost(10);
        // The gzip interceptor is applied to every call made through this client and through
        // builders derived from it.
        client = new OkHttpClient.Builder().dispatcher(dispatcher)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .writeTimeout(15000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor())
                .build();
    }

    public static OkHttpClientHolder getInstance(){
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

}
