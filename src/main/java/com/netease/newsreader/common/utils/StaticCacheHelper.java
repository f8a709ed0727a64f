/*
 * Keeps named caches in one process-wide map, keyed by a string derived from any object, so code
 * passing an equal key reaches the same StaticCache. A cache can be bound to a Lifecycle; on
 * ON_DESTROY it writes the entries named in savedKeys to CommonConfigDefault under the cache key
 * plus the entry name, then drops itself from the map. getOrFetch can read those stored values
 * back when the in-memory map has no match of the requested type.
 */
package com.netease.newsreader.common.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.newsreader.common.newsconfig.CommonConfigDefault;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * StaticCache缓存工具，用于缓存多层级的数据，
 * 在页面DESTROY时清理缓存
 */
public enum StaticCacheHelper {
    INSTANCE;

    private Map<String, StaticCache> mStaticCacheMap = new HashMap<>();

    @NonNull
    public static StaticCache create(Object key) {
        String strKey = getKeyFromObject(key);
        StaticCache cache = new StaticCache(strKey);
        // put replaces any cache already registered under the same key string, so earlier holders
        // keep a detached instance.
        INSTANCE.mStaticCacheMap.put(strKey, cache);
        return cache;
    }

    @NonNull
    public static StaticCache createFromLifecycle(Object key, Lifecycle lifecycle) {
        String strKey = getKeyFromObject(key);
        StaticCache cache = new StaticCache(strKey);
        if (lifecycle != null) {
            lifecycle.addObserver(cache);
        }
        INSTANCE.mStaticCacheMap.put(strKey, cache);
        return cache;
    }

    public static void destroyCache(Object key) {
        String strKey = getKeyFromObject(key);
        INSTANCE.mStaticCacheMap.remove(strKey);
    }

    @NonNull
    public static StaticCache getCache(Object key) {
        String strKey = getKeyFromObject(key);
        // A miss creates and registers an unbound cache, so the result is never null.
        StaticCache RET = INSTANCE.mStaticCacheMap.get(strKey);
        if (RET == null) {
            RET = new StaticCache(strKey);
            INSTANCE.mStaticCacheMap.put(strKey, RET);
        }
        return RET;
    }

    /**
     * 静态缓存模块，保证静态数据本层级共享和释放
     */
    public static class StaticCache implements LifecycleObserver {
        private Map<String, Object> dataMap = new HashMap<>();
        private Set<String> savedKeys = new HashSet<>();
        private String key;

        /**
         * 仅从静态缓存中拿数据
         */
        @Nullable
        public <T> T get(String name, Class<T> cls) {
            return getOrFetch(name, cls, false);
        }

        /**
         * 在静态缓存中没有数据的时候是否需要从SP中重新读取
         */
        @Nullable
        @SuppressWarnings("unchecked")
        public <T> T getOrFetch(String name, Class<T> cls, boolean fetch) {
            Object data = dataMap.get(name);
            // A stored value of another type, or a null cls, counts as a miss.
            if (cls != null && cls.isInstance(data)) {
                return (T) data;
            }

            if (fetch) {
                // The stored key is the cache key followed by the entry name, e.g. key "Home" and
                // name "tab" read "Hometab", and the result is cast without a type check.
                data = CommonConfigDefault.getFreedomData(key + name, cls);
                return (T) data;
            }

            return null;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            for (String name : savedKeys) {
                Object data = dataMap.get(name);
                // Null entries are skipped rather than written.
                if (data == null) continue;
                CommonConfigDefault.saveFreedomData(key + name, data);
            }
            // Removal is by key string, so whichever cache is registered under that key at this
            // moment is dropped.
            StaticCacheHelper.destroyCache(key);
        }

        private StaticCache(String key) {
            this.key = key;
        }
    }

    /**
     * Strings are used as is and Integers as their decimal text; null maps to the empty-string
     * key, and any other object to its class simple name plus hashCode, so two objects of one
     * class with equal hashCode share a cache.
     */
    private static String getKeyFromObject(Object key) {
        if (key == null) return "";
        if (key instanceof String) {
            return (String) key;
        } else if (key instanceof Integer) {
            return String.valueOf((int) key);
        } else {
            return key.getClass().getSimpleName() + key.hashCode();
        }
    }
}
