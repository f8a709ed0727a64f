/*
 * Message label codes with a null-tolerant match and two-way conversion; unknown codes map to
 * NORMAL and a null label maps to code 0.
 */
package com.netease.newsreader.chat_api.bean.biz;

import org.jetbrains.annotations.Nullable;

/**
 * @desc 普通消息体中的消息标记
 */
public enum InstantMessageLabel {
    //默认
    NORMAL(0),
    //奶油球
    CREAM(1);

    private int value;

    public static boolean isLabel(int value, @Nullable InstantMessageLabel label) {
        return label != null && value == label.value;
    }

    InstantMessageLabel(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Only 1 gives CREAM; e.g. 2 or -1 give NORMAL.
     */
    public static InstantMessageLabel valueOf(int value) {
        switch (value) {
            case 1:
                return CREAM;
            default:
                return NORMAL;
        }
    }

    public static int valueOf(@Nullable InstantMessageLabel label) {
        if (label == null) {
            label = NORMAL;
        }
        return label.value();
    }
}
