/*
 * Keeps one static map from type name to Parser2, shared by the whole process.
 */
package config;

import java.util.HashMap;
import java.util.Map;

public final class ParserRegistry {

    private final static Map<String, Parser2> parsers = new HashMap<>();

    /**
     * Returns the map itself, not a copy.
     */
    public static Map<String, Parser2> getParsers() {
        return parsers;
    }

    public static void register(String type, Parser2 parser) {
        // Replaces any parser already registered under the same type.
        parsers.put(type, parser);
    }

    public interface Parser2 {

        String parse(ConnectOptions opts);
    }
}
