package com.netease.cm.core.module.image.internal.cache;

/**
 * Folders of the image disk cache and of the kept (permanent) images, the cache's byte size and
 * the number of disk threads.
 */
public class DiskCache {

    private final String cacheDirectory;
    private final String permanentDirectory;
    private final int cacheSize;
    private final int diskCachePoolSize;

    public DiskCache(String cacheDirectory, String permanentDirectory, int cacheSize, int diskCachePoolSize) {
        this.cacheDirectory = cacheDirectory;
        this.permanentDirectory = permanentDirectory;
        this.cacheSize = cacheSize;
        this.diskCachePoolSize = diskCachePoolSize;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    public String getPermanentDirectory() {
        return permanentDirectory;
    }

    public int getCacheSize() {
        return cacheSize;
    }

    public int getDiskCachePoolSize() {
        return diskCachePoolSize;
    }
}
