package com.netease.android.extension.cache.memory;

/**
 * A value kept in memory that its provider makes again once it has expired.
 */
public interface MemoryCacheItem<T> {

    T get();

    void update(T value);

    void clear();

    boolean isExpired();
}
