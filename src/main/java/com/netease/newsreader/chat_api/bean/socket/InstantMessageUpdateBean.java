package com.netease.newsreader.chat_api.bean.socket;

import com.google.gson.JsonElement;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * A pushed change of a stored message's extra info: msgId is the update's own id (acked),
 * referMsgId the message it changes.
 */
public class InstantMessageUpdateBean implements IPatchBean, IGsonBean {

    private String chatId;
    private int chatType;
    private int msgId;
    private int referMsgId;
    private JsonElement extraInfo;

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getReferMsgId() {
        return referMsgId;
    }

    public JsonElement getExtraInfo() {
        return extraInfo;
    }
}
