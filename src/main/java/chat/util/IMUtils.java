/*
 * Static message helpers: JSON conversion limited to @Expose fields, a check whether the current
 * IM user sent a message, and parameter encryption that maps null to an empty string.
 */
package chat.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.newsreader.chat_api.IM;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.nr.biz.pc.sync.Encrypt;

import app.util3.JsonUtils;

public class IMUtils {
    private static Gson gson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    public static boolean isSelfMessage(InstantMessageBean msg) {
        if (msg == null) {
            return false;
        }

        // TextUtils.equals counts two nulls as equal, so a null user id and a null sender id give
        // true.
        return TextUtils.equals(IM.getInstance().getUserId(), msg.getSenderId());
    }

    public static String toJson(Object body) {
        return JsonUtils.toJson(gson(), body);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJsonWithClass(gson(), json, clazz);
    }

    public static String encryptParams(String params) {
        if (params == null) {
            return "";
        }

        return Encrypt.getEncryptedParams(params);
    }
}
