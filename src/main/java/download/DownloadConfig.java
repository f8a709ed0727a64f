/*
 * Download settings that are fixed once built. DownloadConfigBuilder collects a store, tag,
 * OkHttpClient, options object and enabled flag through chained setters, and build() passes the
 * builder to the private constructor, which copies every field once. Later changes to the builder
 * do not reach a config that was already built.
 */
package download;

import app.stats.report.JsBridgeInterface;

import okhttp3.OkHttpClient;

public class DownloadConfig {

    private DownloadStore store;
    private String tag;
    private JsBridgeInterface options;
    private OkHttpClient client;
    private boolean enabled;

    /**
     * Always returns null, and DownloadCallback declares no methods, so a caller has nothing to
     * invoke on it.
     */
    public DownloadCallback getCallback() {
        return null;
    }

    public DownloadStore getStore() {
        return store;
    }

    public String getTag() {
        return tag;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Private, so build() is the only way to create a config; any builder field that was never set
     * arrives as null, or as false for enabled.
     */
    private DownloadConfig(DownloadConfigBuilder builder) {
        this.store = builder.store;
        this.tag = builder.tag;
        this.options = builder.options;
        this.client = builder.client;
        this.enabled = builder.enabled;
    }

    public interface DownloadCallback {
    }

    public static class DownloadConfigBuilder {

        private DownloadStore store;
        private String tag;
        private JsBridgeInterface options;
        private OkHttpClient client;
        private boolean enabled;

        /**
         * Each call returns a new config made from the builder's current values, so one builder
         * can produce several configs.
         */
        public DownloadConfig build() {
            return new DownloadConfig(this);
        }

        public DownloadConfigBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadConfigBuilder setStore(DownloadStore store) {
            this.store = store;
            return this;
        }

        public DownloadConfigBuilder setClient(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public DownloadConfigBuilder setOptions(JsBridgeInterface options) {
            this.options = options;
            return this;
        }

        public DownloadConfigBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
