/*
 * Lists the reasons a chat summary is shown, each with a fixed integer code, and converts both
 * ways between code and constant, falling back to TEXT when the code is unknown or the constant is
 * null.
 */
package com.netease.newsreader.chat_api.bean.biz;

import org.jetbrains.annotations.Nullable;

/**
 * @Desc 聊天摘要原因
 */
public enum ChatSketchPrefixType {
    //单聊、群聊普通消息推送，只要普通的文字摘要就行
    TEXT(1),
    //群聊@me，需要前缀+文字摘要
    AT(2),
    //单聊收到礼物，需要前缀+文字摘要
    GIFT(3),
    //单聊收到钻石，需要前缀+文字摘要
    DIAMOND(4),
    //群聊房主消息，需要前缀+文字摘要
    OWNER_MSG(5);

    int value;

    ChatSketchPrefixType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Linear search over values(); e.g. 3 gives GIFT, while 0 or 9 give TEXT.
     */
    public static ChatSketchPrefixType valueOf(int value) {
        for (ChatSketchPrefixType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TEXT;
    }

    public static int valueOf(@Nullable ChatSketchPrefixType type) {
        if (type == null) {
            type = TEXT;
        }
        return type.value;
    }
}
