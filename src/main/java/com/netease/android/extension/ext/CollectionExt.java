package com.netease.android.extension.ext;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public class CollectionExt {

    private CollectionExt() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
