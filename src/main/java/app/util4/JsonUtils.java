/*
 * Thin Gson wrappers: parsing and serializing with null guards, a parse variant that logs and
 * returns null instead of throwing, and a merge of two objects' JSON fields.
 */
package app.util4;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public class JsonUtils {

    /**
     * A null gson, empty json or any parse exception gives null.
     */
    public static <T> T fromJsonSafe(Gson gson, String json, Class<T> tClass) {
        try {
            return fromJsonWith(gson, json, tClass);
        } catch (Exception e) {
            LogUtils.logException("JsonUtils", e);
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> tClass) {
        // A fresh Gson with default settings is built on every call.
        Gson gson = new Gson();
        return fromJsonSafe(gson, json, tClass);
    }

    /**
     * Unlike fromJsonSafe, this lets a JsonSyntaxException reach the caller.
     */
    public static <T> T fromJsonWith(Gson gson, String json, Class<T> tClass) throws JsonSyntaxException {
        if (gson == null || TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, tClass);
    }

    public static String toJsonWith(Gson gson, Object object) {
        if (gson == null || object == null) {
            return null;
        }

        return gson.toJson(object);
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return toJsonWith(gson, object);
    }

    /**
     * 将一个对象转换成json , 再将转换的json 合并到传入的json
     */
    public static String mergeJson(Object object, Object otherObject) {
        Gson gson = new Gson();
        // Both arguments must serialize to JSON objects, otherwise getAsJsonObject throws.
        JsonObject jsonObject = gson.toJsonTree(object).getAsJsonObject();

        // 合并第二个JSON对象
        JsonObject jsonObject2 = gson.toJsonTree(otherObject).getAsJsonObject();

        // 将第二个JSON对象的属性添加到第一个JSON对象中
        for (Map.Entry<String, JsonElement> entry : jsonObject2.entrySet()) {
            // Fields of the second object overwrite same-named ones: {"a":1,"b":2} merged with
            // {"b":3} gives {"a":1,"b":3}.
            jsonObject.add(entry.getKey(), entry.getValue());
        }

        // 将合并后的JSON对象转成字符串
        return jsonObject.toString();
    }

}
