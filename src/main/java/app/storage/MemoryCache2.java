package app.storage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Values kept in memory for the life of the process, by key; a key may hold null. The typed getters
 * answer 0 or null for a missing key, a null or a value of another type.
 */
public class MemoryCache2 {
    private static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    public static void put(String key, Object value) {
        if (key != null) {
            values.put(key, value);
        }
    }

    public static Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public static boolean contains(String key) {
        return key != null && values.containsKey(key);
    }

    public static void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }

    public static int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public static String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }
}
