package com.netease.newsreader.chat_api.bean.socket;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * One chat's entry in the offline-message sync push: the messages the client has not received yet.
 */
public class SyncOfflineMessageBean implements IPatchBean, IGsonBean {

    private String chatId;
    private int chatType;
    private List<InstantMessageBean> unReceivedMsgs;

    public String getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public List<InstantMessageBean> getUnReceivedMsgs() {
        return unReceivedMsgs;
    }
}
