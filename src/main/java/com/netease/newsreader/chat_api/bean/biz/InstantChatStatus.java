/*
 * Typing-state codes for a chat with a null-tolerant match; valueOf maps only 1 and 5 to their
 * constants, so any other code, 3 included, yields DEFAULT.
 */
package com.netease.newsreader.chat_api.bean.biz;

public enum InstantChatStatus {
    DEFAULT(0),
    INPUTTING(1),
    ENTER(3),
    CANCEL_INPUT(5);

    private int mValue;

    public static boolean isStatus(int value, InstantChatStatus status) {
        return status != null && value == status.mValue;
    }

    InstantChatStatus(int value) {
        this.mValue = value;
    }

    public int value() {
        return mValue;
    }

    public static InstantChatStatus valueOf(int value) {
        switch (value) {
            case 1:
                return INPUTTING;
            case 5:
                return CANCEL_INPUT;
            default:
                return DEFAULT;
        }
    }
}
