package com.netease.cm.core.module.image.internal.cache;

/**
 * Byte sizes of the image memory cache and of the bitmap pool; 0 keeps the engine's own.
 */
public class MemoryCache {

    private final int cacheSize;
    private final int bitmapPoolSize;

    public MemoryCache(int cacheSize, int bitmapPoolSize) {
        this.cacheSize = cacheSize;
        this.bitmapPoolSize = bitmapPoolSize;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }
}
