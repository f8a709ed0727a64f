/*
 * Chat kinds with integer codes, converted both ways. PRIVATE is the fallback for unknown codes
 * and for a null constant.
 */
package com.netease.newsreader.chat_api.bean.biz;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public enum InstantChatType implements Serializable {
    //单聊
    PRIVATE(1),
    //群聊
    GROUP(2),
    //房间
    ROOM(3),
    //系统
    SYSTEM(4);

    private final int value;

    /**
     * A null type never matches any code.
     */
    public static boolean isType(int value, @Nullable InstantChatType type) {
        return type != null && value == type.value;
    }

    InstantChatType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * @return 默认返回 {@link InstantChatType#PRIVATE}
     */
    public static InstantChatType valueOf(int value) {
        switch (value) {
            case 2:
                return GROUP;
            case 3:
                return ROOM;
            case 4:
                return SYSTEM;
            default:
                return PRIVATE;
        }
    }

    /**
     * Null is treated as PRIVATE, so valueOf(null) returns 1.
     */
    public static int valueOf(@Nullable InstantChatType type) {
        if (type == null) {
            type = PRIVATE;
        }
        return type.value();
    }
}
