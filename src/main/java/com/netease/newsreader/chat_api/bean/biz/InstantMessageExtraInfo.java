package com.netease.newsreader.chat_api.bean.biz;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A message's extra info: the JSON object that the server sends with a message (labels, counts,
 * read and deleted states, emoji reactions) and the flags kept in it on the client.
 */
public class InstantMessageExtraInfo {

    /**
     * Keys that the server sets, each with the type its value is read as.
     */
    public enum Key {
        IS_CREAM("isCream", Boolean.class),
        SUPPORT_COUNT("supportCount", Integer.class),
        IS_READ("isRead", Integer.class),
        REACT_EMOJI("reactEmoji", String.class),
        IS_DELETED("isDeleted", Integer.class);

        private final String name;
        private final Class<?> type;

        Key(String name, Class<?> type) {
            this.name = name;
            this.type = type;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Keys of a single message's extra info that the client reads.
     */
    public enum ExtraKey {
        GROUP_FILE_ID("groupFileId"),
        FILE_IS_VIDEO("fileIsVideo"),
        REACT_EMOJI_GUIDE("reactEmojiGuide"),
        SYNC_FLAG("syncFlag");

        private final String name;

        ExtraKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * One emoji reaction on a message and how many reacted with it.
     */
    public static class ReactEmojiData implements IGsonBean, IPatchBean {

        @SerializedName("emojiName")
        private String emojiName;
        @SerializedName("reactNum")
        private int reactNum;

        public ReactEmojiData() {
        }

        public ReactEmojiData(String emojiName, int reactNum) {
            this.emojiName = emojiName;
            this.reactNum = reactNum;
        }

        public String getEmojiName() {
            return emojiName;
        }

        public int getReactNum() {
            return reactNum;
        }
    }

    /**
     * The value under key, as the key's type; null when data or the value is missing or does not
     * read as that type. A value that is itself JSON comes back as its JSON text.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(JsonObject data, Key key) {
        if (data == null || key == null) {
            return null;
        }
        return (T) convert(data.get(key.name), key.type);
    }

    public static String getExtraValue(InstantMessageBean msg, ExtraKey key) {
        return (String) convert(extraElement(msg, key), String.class);
    }

    public static Boolean extraBoolean(InstantMessageBean msg, ExtraKey key) {
        return getExtraBoolean(msg, key);
    }

    public static boolean booleanFlag(InstantMessageBean msg, ExtraKey key) {
        return getExtraBoolean(msg, key);
    }

    /**
     * False when the message has no such flag.
     */
    public static boolean getExtraBoolean(InstantMessageBean msg, ExtraKey key) {
        Boolean value = (Boolean) convert(extraElement(msg, key), Boolean.class);
        return value != null && value;
    }

    private static JsonElement extraElement(InstantMessageBean msg, ExtraKey key) {
        if (msg == null || key == null || TextUtils.isEmpty(msg.getExtraInfo())) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(msg.getExtraInfo());
            return root.isJsonObject() ? root.getAsJsonObject().get(key.name) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object convert(JsonElement element, Class<?> type) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (type == String.class) {
            return element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        if (!element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        try {
            if (type == Boolean.class) {
                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                }
                if (primitive.isNumber()) {
                    return primitive.getAsInt() != 0;
                }
                String text = primitive.getAsString();
                return "true".equalsIgnoreCase(text) || "1".equals(text);
            }
            if (type == Integer.class) {
                return primitive.isBoolean() ? (primitive.getAsBoolean() ? 1 : 0) : primitive.getAsInt();
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
