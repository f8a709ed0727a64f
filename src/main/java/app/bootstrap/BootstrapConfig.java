/*
 * Immutable settings object that AppBootstrap reads at start-up: the application, log config,
 * retry count, OkHttp client, downloader config and per-service OkHttp configurers. Instances come
 * only from Builder.build(), which copies each builder field into the final fields. The Builder
 * takes the application in its constructor and other values through chained setters, and any field
 * left unset keeps the Java default (null, 0 or false).
 */
package app.bootstrap;

import android.app.Application;

import java.util.Map;

import app.log.LogConfig2;
import download.DownloadConfig;
import okhttp3.OkHttpClient;
import okhttp3.Dns;
import volley.OkHttpConfigurer;

/**
 * 配置
 */

public class BootstrapConfig {
    /**
     * Passed by AppBootstrap.init to VolleyManager.init.
     */
    private final Application application;
    private final LogConfig2 logConfig;
    /**
     * Passed to VolleyManager.init; it is 0 when setRetryCount was never called.
     */
    private final int retryCount;
    private final boolean debug;

    /**
     * Read by AppBootstrap.init, which treats a null or empty map as nothing to register.
     */
    @Deprecated
    private final Map<String, OkHttpConfigurer> serviceConfigs;

    @Deprecated
    private Dns dns;
    /**
     * 下载服务配置
     */
    private DownloadConfig downloaderConfig;

    /**
     * OkHttp 配置
     */
    private OkHttpClient okHttpClient;

    private boolean enabled;

    public Application getApplication() {
        return application;
    }

    public DownloadConfig getDownloaderConfig() {
        return downloaderConfig;
    }

    public LogConfig2 getLogConfig() {
        return logConfig;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public Map<String, OkHttpConfigurer> getServiceConfigs() {
        return serviceConfigs;
    }


    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Private, so build() is the only way to get an instance; the map and other objects are
     * assigned by reference, so the config shares them with the builder.
     */
    private BootstrapConfig(Builder builder) {
        this.application = builder.application;
        this.retryCount = builder.retryCount;
        this.serviceConfigs = builder. serviceConfigs ;
        this.dns = builder.  dns  ;
        this.debug = builder. debug   ;
        this.logConfig = builder.logConfig;
        this.okHttpClient = builder. okHttpClient;
        this. downloaderConfig = builder.downloaderConfig;
        this. enabled  = builder.enabled  ;
    }

    /**
     * Each setter returns the same builder, so calls can be chained before build().
     */
    public static class Builder {

        private Application application;
        private boolean debug;
        private LogConfig2 logConfig;
        private int retryCount;
        private Map<String, OkHttpConfigurer> serviceConfigs;
        private Dns dns ;
        private OkHttpClient okHttpClient;
        private DownloadConfig downloaderConfig;
        private boolean enabled;

        /**
         * The application is the one value the builder needs up front.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDownloaderConfig(DownloadConfig downloaderConfig) {
            this.downloaderConfig = downloaderConfig;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * Every call returns a new config holding the builder's current values, so a builder can
         * be changed and built again.
         */
        public BootstrapConfig build() {
            return new BootstrapConfig(this);
        }
    }

}
