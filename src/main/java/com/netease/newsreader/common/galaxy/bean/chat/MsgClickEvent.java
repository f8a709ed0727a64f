/*
 * Holds the id, message id and content of a clicked message exactly as passed in, and always
 * reports the fixed event id "MSG_CLICK"; unlike the other events here it extends BaseEvent
 * directly.
 */
package com.netease.newsreader.common.galaxy.bean.chat;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class MsgClickEvent extends BaseEvent {

    private String id;
    private String msgid;
    private String content;

    public MsgClickEvent(String id, String msgid, String content) {
        this.id = id;
        this.msgid = msgid;
        this.content = content;
    }

    @Override
    protected String getEventId() {
        return "MSG_CLICK";
    }
}
