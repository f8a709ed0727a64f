/*
 * Adds no setup of its own: configureClient only delegates to the base class.
 */
package http;

import okhttp3.OkHttpClient;

public abstract class ExtendedHttpClient extends BaseHttpClient {
    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
    }
}
