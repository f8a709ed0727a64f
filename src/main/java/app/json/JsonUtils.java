/*
 * Converts between org.json trees and plain Java maps and lists, optionally running string values
 * through DecryptUtils.decrypt in either direction. The parse methods build a JSONObject or
 * JSONArray from text and hand it to convertObject, which recurses through nested objects;
 * toJsonObjectOptions walks Map and List values the other way. Parse failures are printed and
 * turned into null, while a failing key inside either converter is skipped so the rest still
 * converts.
 */
package app.json;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import text.escape.DecryptUtils;

public class JsonUtils {

    /**
     * Returns null when parsing fails, including null input. Strings are passed through
     * DecryptUtils.decrypt.
     */
    public static Map<String, Object> parseMap(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return JsonUtils.toMap(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as parseMap, except supportEncrypt chooses whether string values go through
     * DecryptUtils.decrypt; invalid or null text returns null.
     */
    public static Map<String, Object>parseMapOptions(String jsonStr, boolean supportEncrypt) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return JsonUtils.convertObject(jsonObject, false, supportEncrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects text whose top level is an array; malformed text yields null, and so does a failure
     * inside toList.
     */
    public static List<Map<String, Object>> parseList(String jsonStr) {
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            return JsonUtils.toList(jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * convertObject only walks objects, so the array is wrapped under a fixed key, converted, and
     * read back out. For example [{"a":1},2] becomes a list holding the map {a=1} and the Integer
     * 2, so items are not always maps, and top-level strings are not decrypted.
     */
    public static List<Map<String, Object>> toList(JSONArray jsonArray) {

        List<Map<String, Object>> result = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("json_array_to_list", jsonArray);
            Map<String, Object> map = JsonUtils.toMapOptions(jsonObject, false);
            result = (List<Map<String, Object>>) map.get("json_array_to_list");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Map<String, Object> toMap(JSONObject object) {
        return toMapOptions(object,false);
    }

    /**
     * Always decrypts strings; retainNull is passed straight through to convertObject.
     */
    public static Map<String, Object> toMapOptions(JSONObject jsonObject, boolean retainNull) {
        return convertObject(jsonObject, retainNull, true);
    }

    /**
     * Returns a fresh HashMap, empty for a null object. Keys whose value is JSON null are left
     * out, nested objects become maps recursively, arrays become ArrayLists, and strings are
     * decrypted only when transform is true. Other scalars are stored as they are, or as their
     * toString text when retainNull is true, so {"n":5} gives 5 or "5".
     */
    public static Map<String, Object> convertObject(JSONObject jsonObject, boolean retainNull, boolean transform) {
        Map<String, Object> map = new HashMap<>(16);
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                // The try wraps each key, so one failing entry drops only that key and the loop
                // goes on.
                try {
                    String key = keys.next();
                    if (!jsonObject.isNull(key)) {
                        Object _value = jsonObject.get(key);
                        if (_value == null) continue;
                        if (_value instanceof JSONObject) {
                            map.put(key, convertObject((JSONObject) _value, retainNull, transform));
                        } else if (_value instanceof JSONArray) {
                            JSONArray array = (JSONArray) _value;
                            int length = array.length();
                            List<Object> result = new ArrayList<>();
                            // Array items are converted one level: objects become maps, but
                            // strings are added without decryption and nested arrays stay
                            // JSONArray instances.
                            for (int i = 0; i < length; i++) {
                                Object obj = array.get(i);
                                if (obj instanceof JSONObject) {
                                    result.add(convertObject((JSONObject) obj, retainNull, transform));
                                } else if (obj instanceof String) {
                                    result.add(obj);
                                } else {
                                    result.add(obj);
                                }
                            }
                            map.put(key, result);
                        } else if (_value instanceof String){
                            if(transform){
                                map.put(key,DecryptUtils.decrypt((String) _value));
                            }else {
                                map.put(key,_value);
                            }
                        } else{
                            if (retainNull) {
                                map.put(key, _value.toString());
                            } else {
                                map.put(key, _value);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Inverse of toMap, with string values passed through DecryptUtils.decrypt.
     */
    public static JSONObject toJsonObject(Map<String, Object> map) {
        return toJsonObjectOptions(map,true);
    }

    /**
     * A null map gives an empty JSONObject. Null values are skipped, nested maps recurse, lists
     * become JSONArray with map items converted and other items put as they are, and strings are
     * decrypted only when transform is true.
     */
    public static JSONObject toJsonObjectOptions(Map<String, Object> map, boolean transform) {
        JSONObject jsonObject = new JSONObject();
        if (map != null) {
            Set<String> keys = map.keySet();
            for (String k : keys) {
                try {
                    if(map.containsKey(k)){
                        Object _value = map.get(k);
                        if(_value == null)continue;
                        if (_value instanceof Map) {
                            jsonObject.put(k, toJsonObjectOptions((Map<String, Object>) _value, transform));
                        } else if (_value instanceof List) {
                            List list = (List) _value;
                            int size = list.size();
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < size; i++) {
                                Object obj = list.get(i);
                                if (obj instanceof Map) {
                                    array.put(toJsonObjectOptions((Map<String, Object>) obj,transform));
                                } else if (obj instanceof String) {
                                    array.put(obj);
                                } else {
                                    array.put(obj);
                                }
                            }
                            jsonObject.put(k, array);
                        } else if ( _value instanceof String){
                            if(transform){
                                jsonObject.put(k,DecryptUtils.decrypt(((String) _value)));
                            }else{
                                jsonObject.put(k,_value);
                            }
                        } else{
                            jsonObject.put(k, _value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Skips the put when the map is null or the key is null or empty; the value itself may be
     * null.
     */
    public static void putIfNotEmpty(Map<String,Object> map,String key,Object value) {
        if (map != null && !TextUtils.isEmpty(key)) {
            map.put(key, value);
        }
    }
}
