package app.reader3;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Map.ofEntries for every API level: an unmodifiable map of the entries; a key given twice is an
 * error.
 */
final class MapCompat {

    private MapCompat() {
    }

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> ofEntries(Map.Entry<? extends K, ? extends V>[] entries) {
        Map<K, V> map = new HashMap<>(entries.length * 2);
        for (Map.Entry<? extends K, ? extends V> entry : entries) {
            if (map.containsKey(entry.getKey())) {
                throw new IllegalArgumentException("duplicate key: " + entry.getKey());
            }
            map.put(entry.getKey(), entry.getValue());
        }
        return Collections.unmodifiableMap(map);
    }
}
