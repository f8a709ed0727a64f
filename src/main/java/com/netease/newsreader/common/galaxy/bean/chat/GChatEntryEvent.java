package com.netease.newsreader.common.galaxy.bean.chat;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Group chat entered, from the entry named by rid.
 */
public class GChatEntryEvent extends BaseColumnEvent {

    private String rid;

    public GChatEntryEvent(String rid) {
        this.rid = rid;
    }

    @Override
    protected String getEventId() {
        return "GCHAT_ENTRY";
    }
}
