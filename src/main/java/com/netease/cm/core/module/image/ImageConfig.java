/*
 * The builder collects the engine, http client and both caches, and build copies them into final
 * fields. Fields left unset stay null, with no defaults filled in. Global request listeners are
 * not set through the builder: the list starts empty, and the getter returns the live list, so
 * adding to it changes this config.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.Engine;
import com.netease.cm.core.module.image.internal.GlobalRequestListener;
import com.netease.cm.core.module.image.internal.cache.DiskCache;
import com.netease.cm.core.module.image.internal.cache.MemoryCache;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The engine that loads images, its http client and its caches.
 */
public class ImageConfig {

    private final Engine engine;
    private final OkHttpClient httpClient;
    private final MemoryCache memoryCache;
    private final DiskCache diskCache;
    private final List<GlobalRequestListener> globalRequestListeners = new ArrayList<>();

    /**
     * Each builder field is copied here, so later builder calls do not change this config.
     */
    private ImageConfig(Builder builder) {
        this.engine = builder.engine;
        this.httpClient = builder.httpClient;
        this.memoryCache = builder.memoryCache;
        this.diskCache = builder.diskCache;
    }

    public Engine getEngine() {
        return engine;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    public DiskCache getDiskCache() {
        return diskCache;
    }

    public List<GlobalRequestListener> getGlobalRequestListeners() {
        return globalRequestListeners;
    }

    public static class Builder {
        private Engine engine;
        private OkHttpClient httpClient;
        private MemoryCache memoryCache;
        private DiskCache diskCache;

        public Builder engine(Engine engine) {
            this.engine = engine;
            return this;
        }

        public Builder httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder memoryCache(MemoryCache memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public Builder diskCache(DiskCache diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current fields.
         */
        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
