/*
 * Static helpers that compare, read, write and merge org.json objects. Reads and writes take a key
 * path, and getValueByPath and putValueByPath recurse one key per level. On a missing step the
 * read side ends in null or "", and the typed getters turn that into their default. The write side
 * creates any missing intermediate objects. JSONExceptions are caught and then logged or printed.
 */
package com.netease.galaxy;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Galaxy 工具类，用于读写Json
 */
class JsonUtil {

    /**
     * Is json equal boolean.
     * 判断值是否相等
     *
     * @param srcJson   the src json
     * @param destJson the dest json
     * @return the boolean
     */
    static boolean isJsonEqual(JSONObject srcJson, JSONObject destJson) {
        // Two nulls count as equal; a single null does not.
        if (srcJson == null && destJson == null) {
            return true;
        } else if (srcJson == null || destJson == null) {
            return false;
        }

        // Equal key counts plus every src key being present in dest means that both objects have
        // the same key set.
        if (srcJson.length() != destJson.length()) {
            return false;
        }

        try {
            Iterator<String> it = srcJson.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!destJson.has(key)) {
                    return false;
                }
                Object src = srcJson.get(key);
                Object dest = destJson.get(key);
                if (src == null && dest == null) {
                    continue;
                } else if (src == null || dest == null) {
                    return false;
                }
                // Values that are equal by equals match directly. Integer 1 and Long 1 are not
                // equal, because their classes differ.
                if (src.equals(dest)) {
                    continue;
                }

                // Only nested JSONObjects are compared recursively; any other unequal pair makes
                // the whole result false.
                if (!(src instanceof JSONObject) || !(dest instanceof JSONObject)) {
                    return false;
                }

                if (!isJsonEqual((JSONObject) src, (JSONObject) dest)) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            Logger2.logError(e.getMessage());
            return false;
        }
    }

    /**
     * Get jsonArray from json
     */
    static JSONArray getJsonArray(JSONObject json, String... headTypeChains) {
        Object object = getValueByPath(json, 0, headTypeChains);
        // Gives null when the path is missing or when it ends at a value that is not an array.
        return object != null && object instanceof JSONArray ? (JSONArray) object : null;
    }

    /**
     * 从JsonObject中获取long值
     *
     * @param json           json对象
     * @param headTypeChains 例如“{"clientKeys": {"device": "xxx"}}”对象
     *                       需要获取device的值“xxx”,传入为getLong(json, "clientKeys", "device")
     * @return 返回device对应的long值
     */
    static long getLong(JSONObject json, String... headTypeChains) {
        Object object = getValueByPath(json, 0, headTypeChains);
        // Any Number is truncated with longValue, so 3.9 gives 3; a missing or non-numeric value
        // gives 0.
        return (object != null && object instanceof Number) ? ((Number) object).longValue() : 0;
    }

    /**
     * Get JsonObject from json
     */
    static JSONObject getJsonObject(JSONObject json, String... headTypeChains) {
        Object object = getValueByPath(json, 0, headTypeChains);
        return object != null && object instanceof JSONObject ? (JSONObject) object : null;
    }

    /**
     * 从JsonObject中获取字符串
     *
     * @param json           json对象
     * @param headTypeChains 例如“{"clientKeys": {"device": "xxx"}}”对象
     *                       需要获取device的值“xxx”,传入为getString(json, "clientKeys", "device")
     * @return 返回device对应的字符串
     */
    static String getString(JSONObject json, String... headTypeChains) {
        Object object = getValueByPath(json, 0, headTypeChains);
        // Any value found is turned into a string, so a nested object comes back as its JSON text;
        // a missing value gives "".
        return object != null ? object.toString() : "";
    }

    /**
     * Follows one key per call. For ("clientKeys","device") it takes optJSONObject("clientKeys")
     * and then opt("device") on that object. A missing or non-object intermediate makes the next
     * call see a null json and return "", as does an empty path or an empty last key.
     */
    private static Object getValueByPath(JSONObject json,
                                         int currentIndex, String... headTypeChains) {
        if (json == null || headTypeChains == null ||
                !(currentIndex >= 0 && currentIndex < headTypeChains.length)) {
            return "";
        }

        if (currentIndex == headTypeChains.length - 1) {
            if (TextUtils.isEmpty(headTypeChains[currentIndex])) {
                return "";
            }
            // opt gives null when the last key is absent.
            return json.opt(headTypeChains[currentIndex]);
        }

        return getValueByPath(json.optJSONObject(headTypeChains[currentIndex]), currentIndex + 1, headTypeChains);
    }

    /**
     * Merge json.
     * 合并Json
     *
     * @param destJson the dest json
     * @param srcJson   the src json
     */
    static void mergeJson(JSONObject destJson, JSONObject srcJson) {
        // Shallow merge: each top-level key of src overwrites the same key in dest. Nested objects
        // are replaced, not merged, and dest then holds the same nested instances as src.
        if (destJson == null || srcJson == null) {
            return;
        }

        Iterator<String> it = srcJson.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                destJson.putOpt(key, srcJson.opt(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any missing or non-object intermediate key is set to a new JSONObject, replacing a
     * non-object value there. Then value is written at the last key.
     */
    private static void putValueByPath(JSONObject json, Object value,
                                       int currentIndex, String... headTypeChains) {
        if (json == null || headTypeChains == null || !(currentIndex >= 0 && currentIndex < headTypeChains.length)) {
            return;
        }

        if (currentIndex == headTypeChains.length - 1) {
            // An empty last key writes nothing, although the intermediate objects may already have
            // been created.
            if (TextUtils.isEmpty(headTypeChains[currentIndex])) {
                return;
            }
            try {
                json.put(headTypeChains[currentIndex], value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }


        try {
            JSONObject innerJson = json.optJSONObject(headTypeChains[currentIndex]);
            if (innerJson == null) {
                innerJson = new JSONObject();
                json.put(headTypeChains[currentIndex], innerJson);
            }
            putValueByPath(innerJson, value, currentIndex + 1, headTypeChains);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Put value.
     * 传入参数
     *
     * @param json           the json
     * @param value          the value
     * @param headTypeChains the head type chains
     */
    static void putValue(JSONObject json, Object value, String... headTypeChains) {
        putValueByPath(json, value, 0, headTypeChains);
    }
}
