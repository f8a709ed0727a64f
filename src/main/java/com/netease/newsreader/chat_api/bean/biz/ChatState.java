/*
 * Two chat session states with integer codes; valueOf maps 2 to ERROR and every other code, not
 * only 1, to NORMAL.
 */
package com.netease.newsreader.chat_api.bean.biz;

/**
 * @Desc 聊天会话类型
 */
public enum ChatState {
    //普通会话
    NORMAL(1),
    //异常会话
    ERROR(2);

    private final int value;

    ChatState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ChatState valueOf(int value) {
        switch (value) {
            case 2:
                return ERROR;
            case 1:
            default:
                return NORMAL;
        }
    }
}
