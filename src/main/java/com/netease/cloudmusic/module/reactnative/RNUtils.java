/*
 * Converts values between org.json objects, React Native bridge maps and arrays, and plain Java
 * collections, and also holds two small helpers for registering custom fonts and for a device
 * check. jsonToWritableMap and jsonArrayToWritableArray call each other to copy nested JSON into
 * bridge types, and readableMap2HashMapForNumber and readableArray2ArrayListForNumber call each
 * other to turn bridge data into Java collections with numbers rendered as strings. Every method
 * is static, and the only shared state is the manufacturer constant.
 */
package com.netease.cloudmusic.module.reactnative;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.views.text.ReactFontManager;

import app.util.DeviceUtils2;
import app.util.JsonUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RNUtils {

    private static final String MANUFACTURER_HONOR = "honor";

    /**
     * Does nothing when the family name is empty or the typeface is null, so callers need not
     * check first.
     */
    public static void addCustomTypeFace(String fontFamily, Typeface typeface) {
        if (!TextUtils.isEmpty(fontFamily) && typeface != null) {
            ReactFontManager.getInstance().addCustomFont(fontFamily, typeface);
        }
    }

    /**
     * True only when DeviceUtils2.Companion.isSupported() is false and Build.MANUFACTURER equals
     * "honor" ignoring case; any other case returns false.
     */
    public static boolean checkDisablePreInit() {
        if (!DeviceUtils2.Companion.isSupported()) {
            return MANUFACTURER_HONOR.equalsIgnoreCase(Build.MANUFACTURER);
        }
        return false;
    }

    @Nullable
    public static WritableArray jsonArrayToWritableArray(JSONArray array){
        // A null or zero-length array yields null rather than an empty array, and a nested empty
        // array therefore reaches pushArray as null.
        if (array == null || array.length() <= 0) {
            return null;
        }
        WritableArray writableArray = new WritableNativeArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                Object value = array.get(i);
                // JSONObject.NULL is the org.json marker for a JSON null, so it is mapped to
                // pushNull alongside a real Java null.
                if (value == null || value == JSONObject.NULL) {
                    writableArray.pushNull();
                } else if (value instanceof Boolean) {
                    writableArray.pushBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    writableArray.pushInt((Integer) value);
                } else if (value instanceof Double) {
                    writableArray.pushDouble((Double) value);
                } else if (value instanceof String) {
                    writableArray.pushString((String) value);
                } else if (value instanceof Long) {
                    writableArray.pushString(String.valueOf(value));
                } else if (value instanceof JSONObject) {
                    // jsonToWritableMap returns null for an object with no keys, so an empty
                    // nested object is pushed as null.
                    writableArray.pushMap(jsonToWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray){
                    writableArray.pushArray(jsonArrayToWritableArray((JSONArray) value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return writableArray;
    }

    @Nullable
    public static HashMap<String,String> jsonStr2Map(String value) {
        // Null or empty input returns null, but malformed JSON returns the map filled so far,
        // which is empty if parsing fails at once.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        HashMap<String,String> result = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = String.valueOf(keys.next());
                // Keys whose value is JSON null are left out; optString gives other values in text
                // form, so {"a":1,"b":{"c":2}} becomes a="1" and b="{\"c\":2}".
                if (!jsonObject.isNull(key)) {
                    String stringValue = jsonObject.optString(key);
                    result.put(key, stringValue);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Nullable
    public static WritableMap jsonToWritableMap(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Iterator<String> iterator = jsonObject.keys();
        // An object with no keys returns null instead of an empty map.
        if (!iterator.hasNext()) {
            return null;
        }
        WritableMap writableMap = new WritableNativeMap();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = jsonObject.get(key);
                if (value == null) {
                    writableMap.putNull(key);
                } else if (value instanceof Boolean) {
                    writableMap.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    writableMap.putInt(key, (Integer) value);
                } else if (value instanceof Double) {
                    writableMap.putDouble(key, (Double) value);
                } else if (value instanceof String) {
                    writableMap.putString(key, (String) value);
                } else if (value instanceof Long) {
                    //java long正常，js显示不正常
                    writableMap.putString(key, String.valueOf(value));
                } else if (value instanceof JSONObject) {
                    // The nested call returns null for an empty object, and that null is what
                    // putMap receives.
                    writableMap.putMap(key, RNUtils.jsonToWritableMap((JSONObject) value));
                } else if (value instanceof JSONArray){
                    writableMap.putArray(key, RNUtils.jsonArrayToWritableArray((JSONArray) value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return writableMap;
    }

    /**
     * 数字类型为number的解析
     */
    public static ArrayList<Object> readableArray2ArrayListForNumber(ReadableArray readableArray) {
        // Numbers are formatted with the default-locale NumberFormat, which keeps at most three
        // fraction digits: 1234567.0 gives "1234567" and 3.14159 gives "3.142", and the decimal
        // mark follows the device locale.
        ArrayList<Object> result = new ArrayList<>();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                //用于处理JS的null数组元素
                case Null:
                    // Adding null keeps later elements at the same index as in the JS array.
                    result.add(null);
                    break;
                case Boolean:
                    result.add(readableArray.getBoolean(i));
                    break;
                case Number:
                    NumberFormat numberFormat = NumberFormat.getInstance();
                    //去掉“,”号
                    numberFormat.setGroupingUsed(false);
                    result.add(numberFormat.format(readableArray.getDouble(i)));
                    break;
                case String:
                    result.add(readableArray.getString(i));
                    break;
                case Map:
                    result.add(readableMap2HashMapForNumber(readableArray.getMap(i)));
                    break;
                case Array:
                    result.add(readableArray2ArrayListForNumber(readableArray.getArray(i)));
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    /**
     * Flattens a bridge map into string values; the result is not built recursively except for
     * nested maps, which become JSON text.
     */
    public static HashMap<String, String> readableMap2HashMap(ReadableMap readableMap) {
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        HashMap<String, String> result = new HashMap<>();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = readableMap.getType(key);
            switch (type) {
                case Null:
                    result.put(key, null);
                    break;
                case Boolean:
                    result.put(key, String.valueOf(readableMap.getBoolean(key)));
                    break;
                case Number:
                    // The number is read through getInt, so it is taken as an integer before being
                    // turned into text.
                    result.put(key, String.valueOf(readableMap.getInt(key)));
                    break;
                case String:
                    result.put(key, readableMap.getString(key));
                    break;
                case Map:
                    // 嵌套类型value统一使用json格式
                    result.put(key, JsonUtils.toJsonString(readableMap2HashMap(readableMap.getMap(key))));
                    break;
                // An array value, or any type not listed, aborts the whole conversion with an
                // exception naming the key, and the map built so far is discarded.
                case Array:
                default:
                    throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
            }
        }
        return result;
    }

    /**
     * 数字类型为number的解析
     */
    public static HashMap<String, Object> readableMap2HashMapForNumber(ReadableMap readableMap) {
        HashMap<String, Object> result = new HashMap<>();
        // getEntryIterator yields raw Java values, so numbers arrive as Double and nested data as
        // ReadableMap or ReadableArray.
        Iterator<Map.Entry<String, Object>> iterator = readableMap.getEntryIterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Object value = entry.getValue();
            if (value instanceof Double) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                //去掉“,”号
                numberFormat.setGroupingUsed(false);
                // Same grouping-free, default-locale formatting as the array variant, so numbers
                // come out the same inside maps and arrays.
                result.put(entry.getKey(), numberFormat.format(value));
            } else if (value instanceof ReadableMap) {
                result.put(entry.getKey(), readableMap2HashMapForNumber((ReadableMap) value));
            } else if(value instanceof ReadableArray) {
                result.put(entry.getKey(), readableArray2ArrayListForNumber((ReadableArray) value));
            } else {
                // Booleans, strings and nulls are stored unchanged.
                result.put(entry.getKey(), value);
            }
        }
        return result;
    }

}
