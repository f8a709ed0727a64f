/*
 * Builds a raw Map from exactly nine key/value pairs. Each pair is wrapped in a SimpleEntry, and
 * the array is passed to MapCompat.ofEntries.
 */
package app.reader3;

import java.util.AbstractMap;
import java.util.Map;

public final class EntryMaps {

    public static Map buildMap(
            Object k1, Object v1, Object k2, Object v2,
            Object k3, Object v3, Object k4, Object v4,
            Object k5, Object v5, Object k6, Object v6,
            Object k7, Object v7, Object k8, Object v8,
            Object k9, Object v9) {
        // Entries are listed in argument order, k1 first; how repeated or null keys are treated is
        // up to MapCompat.ofEntries.
        return MapCompat.ofEntries(new Map.Entry[]{
                new AbstractMap.SimpleEntry<>(k1, v1),
                new AbstractMap.SimpleEntry<>(k2, v2),
                new AbstractMap.SimpleEntry<>(k3, v3),
                new AbstractMap.SimpleEntry<>(k4, v4),
                new AbstractMap.SimpleEntry<>(k5, v5),
                new AbstractMap.SimpleEntry<>(k6, v6),
                new AbstractMap.SimpleEntry<>(k7, v7),
                new AbstractMap.SimpleEntry<>(k8, v8),
                new AbstractMap.SimpleEntry<>(k9, v9)
        });
    }

}
