/*
 * Wraps Gson parsing and serialization. Most entry points build a new Gson on each call from
 * newGsonBuilder, which adds a String adapter and Uri adapters; the Expose-only variants use a
 * Gson that has just the String adapter. The parse helpers catch any Throwable, log it and return
 * null, so callers get null for empty text, malformed JSON or a type mismatch. On read, the String
 * adapter turns a JSON null into an empty string and a boolean into its text.
 */
package app.util3;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.netease.cm.core.log.NTLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class JsonUtils {

    //1. 将json字符串解析给一个普通Bean
    public static <T> T fromJsonClass(String json, Class<T> clsToGeneric) {
        // A new Gson is built on each call, so later changes to newGsonBuilder apply right away.
        return fromJsonWithClass(newGsonBuilder().create(), json, clsToGeneric);
    }

    public static <T> T fromJson(String json, Class<T> clsToGeneric) {
        return fromJsonClass(json, clsToGeneric);
    }

    public static <T> T fromJson(String json, TypeToken<T> token) {
        return fromJsonToken(json, token);
    }

    //2. 将json字符串解析给一个泛型Bean
    public static <T> T fromJsonToken(String json, TypeToken<T> token) {
        return fromJsonWithToken(newGsonBuilder().create(), json, token);
    }

    //3. 将json字符串解析给一个普通Bean 【只处理@Expose标记后的字段】
    public static <T> T fromJsonExposedOnly(String json, Class<T> clsToGeneric) {
        return fromJsonWithClass(createExposeGson(), json, clsToGeneric);
    }

    //4. 将一个普通Bean序列化给json字符串
    public static String toJsonWithAdapters(Object srcObj) {
        return toJson(newGsonBuilder().create(), srcObj);
    }

    public static String toJson(Object srcObj) {
        return toJsonWithAdapters(srcObj);
    }

    //5. 将一个普通Bean序列化给json字符串 【只处理@Expose标记后的字段】
    public static String toExposedJson(Object srcObj) {
        return toJson(createExposeGson(), srcObj);
    }

    //6. 合并两个对象的json
    public static String mergeJson(Object srcObj1, Object srcObj2) {
        // Both objects must serialize to JSON objects; a null source becomes JsonNull, and
        // getAsJsonObject then throws.
        final Gson gson = newGsonBuilder().create();
        final JsonElement jsonTree1 = gson.toJsonTree(srcObj1);
        final JsonElement jsonTree2 = gson.toJsonTree(srcObj2);
        final JsonObject jsonObject1 = jsonTree1.getAsJsonObject();
        final JsonObject jsonObject2 = jsonTree2.getAsJsonObject();
        final Set<Map.Entry<String, JsonElement>> entrySet2 = jsonObject2.entrySet();
        for (final Map.Entry<String, JsonElement> entry2 : entrySet2) {
            // Keys from the second object overwrite those of the first: {"a":1,"b":2} merged with
            // {"b":3} gives {"a":1,"b":3}.
            jsonObject1.add(entry2.getKey(), entry2.getValue());
        }
        return jsonObject1.toString();
    }

    //7. 将JsonElement解析给一个泛型Bean
    public static <T> T fromJsonElementToken(JsonElement json, TypeToken<T> token) {
        try {
            // Unlike the string-based parsers, there is no empty check here; any Gson failure is
            // logged and gives null.
            return newGsonBuilder().create().fromJson(json, token.getType());
        } catch (Throwable e) {
            NTLog.e(JsonUtils.class.getSimpleName(), e);
        }
        return null;
    }

    //8. 将JsonElement解析给一个普通Bean
    public static <T> T fromJsonElementClass(JsonElement json, Class<T> clsToGeneric) {
        try {
            return newGsonBuilder().create().fromJson(json, clsToGeneric);
        } catch (Throwable e) {
            NTLog.e(JsonUtils.class.getSimpleName(), e);
        }
        return null;
    }


    /**
     * Registered through StringAdapterFactory, so it handles every String field that these Gson
     * instances read or write.
     */
    private static class StringTypeAdapter extends TypeAdapter<String> {
        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                // A field that is present as JSON null is read as "", so such String fields come
                // out non-null.
                return "";
            }
            if (reader.peek() == JsonToken.BOOLEAN) {
                // boolean返回"true"或"false"
                return Boolean.toString(reader.nextBoolean());
            }
            // Numbers come back as text, so 12 gives "12"; an object or array makes nextString
            // throw, and the caller's catch turns that into null.
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // A null String is written as JSON null, not as "".
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    private static class StringAdapterFactory<T> implements TypeAdapterFactory {

        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // 仅处理String类型
            if (type.getRawType() != String.class) {
                // Returning null makes Gson use its other adapters for every non-String type.
                return null;
            }
            // The cast holds because the raw type was checked to be String above.
            return (TypeAdapter<T>) new StringTypeAdapter();
        }
    }

    /**
     * Returns a fresh builder, so a caller can add more settings before create() without affecting
     * anyone else.
     */
    public static GsonBuilder newGsonBuilder() {
        final GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapterFactory(new StringAdapterFactory())
                .registerTypeAdapter(Uri.class, new UriSerializer())
                .registerTypeAdapter(Uri.class, new UriDeserializer());
        return gsonBuilder;
    }

    public static class UriSerializer implements JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the Uri as its string form; the deserializer below reverses this.
            return new JsonPrimitive(src.toString());
        }
    }

    public static class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            String uriString = json.getAsString();
            if (TextUtils.isEmpty(uriString)) {
                // An empty string gives a null Uri instead of parsing an empty one.
                return null;
            }
            return Uri.parse(uriString);
        }
    }

    public static boolean isValidJson(String value) {
        try {
            // Only JSON object text passes; an array such as "[1]", empty text or null all throw,
            // so the result is false.
            new JSONObject(value);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }


    /**
     * 只处理@Expose标记后的字段
     *
     * @return gson
     */
    private static Gson createExposeGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
        // Only the String adapter is added here, so Uri fields get no custom adapter in the
        // Expose-only paths.
        gsonBuilder.registerTypeAdapterFactory(new StringAdapterFactory());
        return gsonBuilder.create();
    }

    //target -> object
    public static <T> T fromJsonWithToken(Gson gson, String json, TypeToken<T> token) {
        try {
            // Errors as well as exceptions are caught, so parse failures never reach the caller.
            return parseToken(gson, json, token);
        } catch (Throwable e) {
            NTLog.e(JsonUtils.class.getSimpleName(), e);
        }
        return null;
    }

    //target -> object
    public static <T> T fromJsonWithClass(Gson gson, String json, Class<T> clsToGeneric) {
        try {
            return parseClass(gson, json, clsToGeneric);
        } catch (Throwable e) {
            NTLog.e(JsonUtils.class.getSimpleName(), e);
        }
        return null;
    }

    /**
     * object -> target
     *
     * @param gson   gson
     * @param object object
     * @return the object as json {@link String}, or null if gson or object is null
     */
    public static String toJson(Gson gson, Object object) {
        // A null gson or object gives null, not the text "null".
        String json = null;
        if (gson != null && object != null) {
            json = gson.toJson(object);
        }
        return json;
    }

    // The name callers use for toJsonSafely
    public static String toJsonSafe(Object srcObj) {
        return toJsonSafely(srcObj);
    }

    // Serializes with the default builder; returns "" if serialization fails
    public static String toJsonSafely(Object srcObj) {
        String json;
        try {
            // A null object still yields null through toJson; "" is returned only when
            // serialization throws.
            json = toJson(newGsonBuilder().create(), srcObj);
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    /**
     * target -> object
     *
     * @param gson             gson
     * @param json             json
     * @param targetAndSupport type token of the target
     * @return parsed object, or null if any argument is missing
     * @throws JsonSyntaxException
     */
    public static <T> T parseToken(Gson gson, String json, TypeToken<T> targetAndSupport) throws JsonSyntaxException {
        // An empty string returns before Gson is called, so Gson never sees empty input here.
        if (gson == null || TextUtils.isEmpty(json) || targetAndSupport == null) {
            return null;
        }
        return gson.fromJson(json, targetAndSupport.getType());
    }

    /**
     * target -> object
     *
     * @param gson          gson
     * @param json          json
     * @param targetAsClass class of the target
     * @return parsed object, or null if gson or json is missing
     * @throws JsonSyntaxException
     */
    public static <T> T parseClass(Gson gson, String json, Class<T> targetAsClass) throws JsonSyntaxException {
        // Unlike parseToken, the target class is not checked for null here.
        if (gson == null || TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, targetAsClass);
    }
}
