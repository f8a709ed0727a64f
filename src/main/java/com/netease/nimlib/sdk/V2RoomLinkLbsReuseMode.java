/*
 * Maps each LBS reuse mode to a fixed int code. fromValue turns a code back into a mode and falls
 * back to NONE for unknown codes, while isValidValue lets callers tell an unknown code apart from
 * a real 0.
 */
package com.netease.nimlib.sdk;

import androidx.annotation.NonNull;

/**
 * V2聊天室长连接LBS复用模式
 */
public enum V2RoomLinkLbsReuseMode {

    /**
     * 都不复用历史 lbs
     */
    NONE(0),

    /**
     * 同房间复用历史 lbs
     */
    ROOM(1),

    /**
     * 同 appKey 下复用历史 lbs
     */
    APP_KEY_FALLBACK(2);

    private final int value;
    /**
     * Enum constants are built before this static field, so NONE is already set when DEFAULT is
     * assigned.
     */
    @NonNull
    public static final V2RoomLinkLbsReuseMode DEFAULT = NONE;

    V2RoomLinkLbsReuseMode(int value) {
        this.value = value;
    }

    @NonNull
    public static V2RoomLinkLbsReuseMode fromValue(int value) {
        // This is a linear scan over the three constants: fromValue(2) gives APP_KEY_FALLBACK, and
        // fromValue(5) gives NONE.
        for (V2RoomLinkLbsReuseMode itemMode : V2RoomLinkLbsReuseMode.values()) {
            if (itemMode.getValue() == value) {
                return itemMode;
            }
        }
        return DEFAULT;
    }

    /**
     * fromValue(0) and fromValue(7) both return NONE, so this scan is the only way to know whether
     * a code really matched.
     */
    public static boolean isValidValue(int linkLbsReuseMode) {
        for (V2RoomLinkLbsReuseMode itemMode : V2RoomLinkLbsReuseMode.values()) {
            if (itemMode.getValue() == linkLbsReuseMode) {
                return true;
            }
        }
        return false;
    }

    public int getValue() {
        return value;
    }
}
