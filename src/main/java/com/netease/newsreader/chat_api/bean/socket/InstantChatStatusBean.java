/*
 * Holds one chat's status as chatId, chatType, chatStatus and senderId, exposed through getters
 * only. The constructor is private, so outside code gets instances through deserialization.
 * newBuilder returns an InstantChatStatusBuilder, but that builder declares no members and sets
 * none of these fields.
 */
package com.netease.newsreader.chat_api.bean.socket;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class InstantChatStatusBean implements IPatchBean, IGsonBean {

    private String chatId;
    private int chatStatus;
    private int chatType;
    private String senderId;

    private InstantChatStatusBean() {
    }

    public String getChatId() {
        return chatId;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public int getChatType() {
        return chatType;
    }

    public String getSenderId() {
        return senderId;
    }

    public static InstantChatStatusBuilder newBuilder() {
        return new InstantChatStatusBuilder();
    }

    public static class InstantChatStatusBuilder {

    }
}
