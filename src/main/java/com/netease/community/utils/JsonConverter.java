/*
 * Converts between org.json objects and nested Map/List trees, recursing into objects and arrays.
 * jsonToMap skips JSON nulls, can stringify non-string scalars and by default passes each direct
 * string value through DecryptUtils.decrypt; mapToJson skips null values and by default passes
 * string values through the same decrypt call. A key that throws is logged and left out while the
 * rest still converts.
 */
package com.netease.community.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import text.escape.DecryptUtils;

public class JsonConverter {

    /**
     * 封装org.json.JSONObject和java.util.Map之间的转换
     */

    public static Map<String,Object> jsonToMap(JSONObject object) {
        // Defaults keep native value types and decrypt string values.
        return jsonToMap(object, false);
    }

    public static Map<String,Object> jsonToMap(JSONObject content, boolean stringify) {
        return jsonToMap(content, stringify, true);
    }

    /*
     * @param stringify
     *      true:非字符串的基本类型值转换为String
     *      false:使用JsonObject.get()获得的类型
     *
     * @param decrypt
     *      true:使用DecryptUtils进行解密
     */
    public static Map<String,Object> jsonToMap(JSONObject content, boolean stringify, boolean decrypt) {
        Map<String,Object> result = new HashMap<>(16);

        // A null input gives an empty map rather than null.
        if (content == null) {
            return result;
        }

        Iterator<String> keys = content.keys();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                // isNull is true for JSONObject.NULL, so such keys are absent from the map instead
                // of mapped to null.
                if (content.isNull(key)) {
                    continue;
                }

                Object value = content.get(key);
                if (value == null) {
                    continue;
                }
                if (value instanceof JSONObject) {
                    result.put(key, jsonToMap((JSONObject) value, stringify, decrypt));
                } else if (value instanceof JSONArray) {
                    // Array items are not decrypted or stringified: nested objects become maps,
                    // and everything else, including nested arrays and JSON nulls, is added as is.
                    JSONArray array = (JSONArray)value;
                    int size = array.length();
                    List<Object> list = new ArrayList<>();

                    for (int i = 0; i < size; i++) {
                        Object item = array.get(i);
                        if (item instanceof JSONObject) {
                            list.add(jsonToMap((JSONObject) item, stringify, decrypt));
                        } else if (item instanceof String) {
                            list.add(item);
                        } else {
                            list.add(item);
                        }
                    }

                    result.put(key, list);
                } else if (value instanceof String) {
                    // Only strings held directly by an object are decrypted, never strings inside
                    // arrays.
                    if (decrypt) {
                        result.put(key, DecryptUtils.decrypt((String) value));
                    } else {
                        result.put(key, value);
                    }
                } else {
                    // With stringify, 42 becomes "42" and true becomes "true"; nested maps and
                    // lists keep their structure.
                    if (stringify) {
                        result.put(key, value.toString());
                    } else {
                        result.put(key, value);
                    }
                }

            } catch (Exception e) {
                // An exception on one key drops only that key; iteration goes on with the next.
                e.printStackTrace();
            }
        }

        return result;
    }

    public static JSONObject mapToJson(Map<String, Object> map) {
        // The single-argument form passes string values through decrypt.
        return mapToJson(map, true);
    }

    /**
     * 可以理解为{@link #jsonToMap(JSONObject, boolean, boolean)}的逆操作
     */
    public static JSONObject mapToJson(Map<String, Object> map, boolean inverseStringify) {
        JSONObject result = new JSONObject();

        // A null map gives an empty JSONObject.
        if (map == null) {
            return result;
        }

        Iterator<String> keys = map.keySet().iterator();
        while (keys.hasNext()) {
            try {
                String key = keys.next();
                if (map.containsKey(key)) {
                    Object value = map.get(key);
                    if (value == null) {
                        continue;
                    }

                    if (value instanceof Map) {
                        result.put(key, mapToJson((Map<String, Object>) value, inverseStringify));
                    } else if (value instanceof List) {
                        List<Object> list = (List)value;
                        int size = list.size();
                        JSONArray array = new JSONArray();

                        for (int i = 0; i < size; i++) {
                            Object item = list.get(i);
                            if (item instanceof Map) {
                                // Map items are converted recursively; all other items, strings
                                // included, go into the array unchanged.
                                array.put(mapToJson((Map<String, Object>) item, inverseStringify));
                            } else if (item instanceof String) {
                                array.put(item);
                            } else {
                                array.put(item);
                            }
                        }

                        result.put(key, array);
                    }else if (value instanceof String) {
                        if (inverseStringify) {
                            result.put(key, DecryptUtils.decrypt((String)value));
                        } else {
                            result.put(key, value);
                        }
                    } else {
                        // Other values go in as is; JSONObject.put rejects NaN or infinite
                        // numbers, and such a key is then dropped by the catch below.
                        result.put(key, value);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
