/*
 * Thin wrappers over fastjson that build objects from key-value pairs and turn parse or serialize
 * failures into null or empty results.
 */
package app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

public class JsonUtils {
    public static JSONObject buildJsonObject(Object... args) {
        JSONObject object = new JSONObject();
        // Arguments are read as key, value pairs. A trailing unpaired key is ignored and null
        // values are skipped, so ("a", 1, "b", null, "c") gives {"a":1}.
        for (int i = 0; i < args.length - 1; i += 2) {
            Object value = args[i + 1];
            if (value == null) {
                continue;
            }

            object.put(args[i].toString(), value);
        }

        return object;
    }

    public static String buildJsonString(String... args) {
        return buildJsonObject(args).toString();
    }

    public static <T> T parseTypedJson(TypeReference<T> typeReference, String content) {
        try {
            // Any parse exception is printed and turned into null, so a null result may mean bad
            // input as well as a JSON null.
            return JSON.parseObject(content, typeReference);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static <T> T parseJson(Class<T> type, String content) {
        try {
            return JSON.parseObject(content, type);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String toJsonString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failure yields an empty string here, whereas toJsonStringOrNull returns null and
            // prints nothing.
            return "";
        }
    }

    public static String toJsonStringOrNull(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception ignored) {
            return null;
        }
    }
}
