package app.util3;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Convenience type token for gson
 */
class MapTypeToken extends TypeToken<Map<String, Object>> {
}
