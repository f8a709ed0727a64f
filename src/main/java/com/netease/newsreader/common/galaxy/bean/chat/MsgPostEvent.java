/*
 * Carries one action string for a message post, and getEventId always returns "MSG_POST"; column
 * fields are inherited from BaseColumnEvent.
 */
package com.netease.newsreader.common.galaxy.bean.chat;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class MsgPostEvent extends BaseColumnEvent {
    private String action;

    public MsgPostEvent(String action) {
        this.action = action;
    }

    @Override
    protected String getEventId() {
        return "MSG_POST";
    }
}
