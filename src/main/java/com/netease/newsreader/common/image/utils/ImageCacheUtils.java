package com.netease.newsreader.common.image.utils;

import android.text.TextUtils;

import com.netease.cm.core.Core;

import java.io.File;

/**
 * Static access to the image module's caches, keyed by image url.
 */
public class ImageCacheUtils {

    /**
     * The disk cache file of an image, or null for an empty url or an image not cached yet.
     */
    public static File findDiskCache2(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Core.image().findDiskCache(url);
    }

    public static boolean hasDiskCache(String url) {
        return !TextUtils.isEmpty(url) && Core.image().existDiskCache(url);
    }

    public static void clearMemoryCache2() {
        Core.image().clearMemoryCache();
    }

    public static void clearDiskCache2() {
        Core.image().clearDiskCache();
    }
}
