/*
 * Keeps one reflectively created instance per PayApiContract subclass, keyed by class name, behind
 * soft references. The garbage collector may clear these under memory pressure, and the next
 * lookup then builds a new instance.
 */
package gateway;

import com.netease.cm.core.utils.ReflectUtils;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 软引用缓存实例
 */

public class SoftInstanceCache {
    /**
     * ConcurrentHashMap allows concurrent get and put. Two threads that miss at the same time may
     * each create an instance, and the last put stays.
     */
    private static Map<String, SoftReference<PayApiContract>> cache = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T extends PayApiContract> T getInstance(Class<T> cls) {
        String key = cls.getName();
        PayApiContract instance = null;
        SoftReference<PayApiContract> value = cache.get(key);
        if (value != null) {
            instance = value.get();
            // isInstance is false for null, so one check handles both a cleared reference and an
            // entry of another type.
            if (!cls.isInstance(instance)) {
                instance = null;
            }
        }
        if (instance == null) {
            try {
                // If creation throws, the stack trace is printed, nothing is cached and null is
                // returned.
                instance = ReflectUtils.on(cls).create().get();
                cache.put(key, new SoftReference<>(instance));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T) instance;
    }
}
