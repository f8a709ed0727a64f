/*
 * Callback that adjusts an OkHttpClient builder before the client is built.
 */
package volley;

import okhttp3.OkHttpClient;

/**
 * OkHttpClient Configurer
 */
public interface OkHttpConfigurer {
    void configure(OkHttpClient.Builder builder);
}
