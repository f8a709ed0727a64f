/*
 * Gives the program one shared JSON entry point as an enum singleton, holding a plain Gson for
 * general conversion and a second Gson whose only registered adapter builds LoginResponse by hand.
 * The jsonTo* methods parse with the plain instance. They log any exception through LogcatUtils
 * and return null rather than throwing, while objectToJson lets serialization errors reach the
 * caller. The LoginResponse adapter calls back into the plain instance to decode the nested
 * errorStyle object.
 */
package com.netease.urs.utils;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.err.ErrorStyle;
import com.netease.urs.ext.gson.Gson;
import com.netease.urs.ext.gson.GsonBuilder;
import com.netease.urs.ext.gson.JsonParseException;
import com.netease.urs.DeserializationContext;
import com.netease.urs.JsonDeserializer2;
import com.netease.urs.JsonElement2;
import com.netease.urs.JsonObject2;
import com.netease.urs.TypeToken2;
import com.netease.urs.LoginResponse;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 *
 *         Gson帮助类
 *
 */
public enum GsonHelper {

    // SINGLETON
    INSTANCE;

    /**
     * Default-settings Gson used by every conversion method and by the errorStyle decoding; the
     * field is public and not final, which is why objectToJson checks it for null.
     */
    public NLazy<Gson> gson = new NLazy<Gson>(new NFunc0R<Gson>() {
        @Override
        public Gson call() {
            return new Gson();
        }
    });

    /**
     * Use this instance when a LoginResponse needs the custom key mapping; other types get Gson's
     * default handling from it.
     */
    public final NLazy<Gson> responseDataGson = new NLazy<Gson>(new NFunc0R<Gson>() {
        @Override
        public Gson call() {
            ResponseDataTypeAdapter responseDataTypeAdapter = new ResponseDataTypeAdapter();
            return new GsonBuilder()
                    .registerTypeAdapter(LoginResponse.class, responseDataTypeAdapter)
                    .create();
        }
    });

    /**
     * Each key is optional, and a missing one leaves that property as LoginResponse's constructor
     * set it. Keys pair with setters by position here rather than by matching names: key sets the
     * session token, iv the request id, enc the success flag and ipv6 the cached flag.
     */
    public static class ResponseDataTypeAdapter implements JsonDeserializer2<LoginResponse> {

        @Override
        public LoginResponse deserialize(JsonElement2 jsonElement, Type type,
                                         DeserializationContext deserializationContext)
                throws JsonParseException {
            JsonObject2 jsonObject = jsonElement.getAsJsonObject();
            LoginResponse response = new LoginResponse();
            if (jsonObject.has("result")) {
                response.setResultCode(jsonObject.get("result").getAsInt());
            }

            if (jsonObject.has("msg")) {
                response.setErrorMessage(jsonObject.get("msg").getAsString());
            }

            if (jsonObject.has("key")) {
                response.setSessionToken(jsonObject.get("key").getAsString());
            }

            if (jsonObject.has("iv")) {
                response.setRequestId(jsonObject.get("iv").getAsString());
            }

            if (jsonObject.has("enc")) {
                response.setSuccess(jsonObject.get("enc").getAsBoolean());
            }

            if (jsonObject.has("ipv6")) {
                response.setCached(jsonObject.get("ipv6").getAsBoolean());
            }

            // data is kept as text whatever its shape. An object or array is re-serialized, so
            // {"a":1} becomes that JSON string, while a primitive goes through getAsString, so 42
            // becomes "42".
            if (jsonObject.has("data")) {
                JsonElement2 data = jsonObject.get("data");
                if (data.isJsonObject()) {
                    response.setTicket(data.getAsJsonObject().toString());
                } else if (data.isJsonArray()) {
                    response.setTicket(data.toString());
                } else {
                    response.setTicket(data.getAsString());
                }
            }


            // errorStyle is read as an object, turned back into a JSON string and decoded with the
            // plain Gson, so ErrorStyle uses default field mapping.
            if (jsonObject.has("errorStyle")) {
                String errorStyleJson = jsonObject.get("errorStyle").getAsJsonObject().toString();
                ErrorStyle errorStyle = GsonHelper.INSTANCE.gson.get().fromJson(errorStyleJson, ErrorStyle.class);
                response.setErrorStyle(errorStyle);
            }

            return response;
        }
    }


    /**
     * json字符串转换成对象
     *
     * @param json json字符串
     * @param cls  对象Class
     */
    public <T> T jsonToBean(String json, Class<T> cls) {
        T back = null;
        // Malformed JSON or a type mismatch is logged and swallowed, so a null result can mean
        // either failure or a null that fromJson returned itself.
        try {
            back = gson.get().fromJson(json, cls);
        } catch (Exception e) {
            LogcatUtils.e("GsonHelper", "jsonToBean", e);
        }
        return back;
    }


    /**
     * json字符串转换成List列表 写法样例：
     * <ul>
     * <li>List<User> list = GsonHelper.INSTANCE.jsonToList(str, new
     * TypeToken<List<User>>() {}.getType());</li>
     * </ul>
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<?> jsonToList(String json, Type typeofT) {
        List list = null;
        try {
            list = gson.get().fromJson(json, typeofT);
        } catch (Exception e) {
            LogcatUtils.e("GsonHelper", "jsonToList", e);
        }
        return list;
    }


    /**
     * json字符串转换成Map 写法样例：
     * <ul>
     * <li>Map<String, User> map = GsonHelper.INSTANCE.jsonToMap(str, new
     * TypeToken<Map<String, User>>() {}.getType());</li>
     * </ul>
     */
    public Map<?, ?> jsonToMap(String json, Type typeofT) {
        Map<?, ?> map = null;
        try {
            map = gson.get().fromJson(json, typeofT);
        } catch (Exception e) {
            LogcatUtils.e("GsonHelper", "jsonToMap", e);
        }
        return map;
    }

    /**
     * 把bean转换成json串
     * <p>
     * <ul>
     * <li>@return 返回json串.</li>
     * </ul>
     *
     * @param data bean对象
     */
    public String objectToJson(Object data) {
        // There is no try/catch here, unlike the parsing methods, so a serialization exception
        // propagates.
        return gson != null ? gson.get().toJson(data) : null;
    }

    /**
     * 支持对象泛型包装的返回
     */
    public <T> T jsonToBean(String json, TypeToken2<T> cls) {
        T back = null;
        try {
            // The TypeToken2 carries the full generic Type, such as a wrapper around a list, which
            // a Class argument cannot express.
            back = gson.get().fromJson(json, cls.getType());
        } catch (Exception e) {
            LogcatUtils.e("GsonHelper", "jsonToBean", e);
        }
        return back;
    }


}
