/*
 * Holds one secondary timeout for sending messages and converts it to and from a JSONObject under
 * the KEY_SEND_MESSAGE_SECOND_TIMEOUT key, so fromJson(toJson()) gives back the same value.
 */
package com.netease.nimlib.sdk;

import androidx.annotation.Nullable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondTimeoutConfig implements Serializable {
    public static final String KEY_SEND_MESSAGE_SECOND_TIMEOUT = "KEY_SEND_MESSAGE_SECOND_TIMEOUT";
    /**
     * 发送消息的二级超时时间
     */
    public long sendMessageSecondTimeout = 0;

    @Nullable
    public static SecondTimeoutConfig fromJson(@Nullable JSONObject config) {
        // A null input returns null, not a default instance, so callers must check before reading
        // the field.
        if (config == null) return null;
        // A missing key or a value optLong cannot read as a number falls back to 0, the same as
        // the field default, so {} yields sendMessageSecondTimeout 0.
        long sendMessageSecondTimeout = config.optLong(KEY_SEND_MESSAGE_SECOND_TIMEOUT, 0);
        //不使用builder实现
        SecondTimeoutConfig result = new SecondTimeoutConfig();
        result.sendMessageSecondTimeout = sendMessageSecondTimeout;
        return result;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // The boxed long is never null, so putOpt always writes the key; a value of 0 is
            // written as 0, not left out.
            result.putOpt(KEY_SEND_MESSAGE_SECOND_TIMEOUT, sendMessageSecondTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
