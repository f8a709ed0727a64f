package com.netease.cm.core.extension.glide4.cache;

import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * Makes Glide's disk cache: the cache wrapper with a permanent folder, in the folders and size
 * that the getter gives when Glide first needs them.
 */
public class CustomDiskCacheFactory implements DiskCache.Factory {

    public interface CacheDirectoryGetter {
        File getCacheDirectory();

        long getCacheSize();

        File getPermanentDirectory();
    }

    private final CacheDirectoryGetter getter;

    public CustomDiskCacheFactory(CacheDirectoryGetter getter) {
        this.getter = getter;
    }

    @Override
    public DiskCache build() {
        File cacheDirectory = getter.getCacheDirectory();
        File permanentDirectory = getter.getPermanentDirectory();
        if (cacheDirectory == null || permanentDirectory == null) {
            return null;
        }
        if ((!cacheDirectory.exists() && !cacheDirectory.mkdirs()) || !cacheDirectory.isDirectory()) {
            return null;
        }
        return CustomDiskLruCacheWrapper.Companion.create(permanentDirectory, cacheDirectory, getter.getCacheSize());
    }
}
