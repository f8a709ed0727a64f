package com.netease.cm.core.extension.glide4.cache;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The disk cache key of an image url. It writes the url as Glide's data cache key of that url
 * does, so both give the same file name.
 */
public class PermanentKey implements Key {

    private final String url;

    public PermanentKey(String url) {
        this.url = url == null ? "" : url;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(url.getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PermanentKey && ((PermanentKey) o).url.equals(url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return "PermanentKey{" + url + "}";
    }
}
