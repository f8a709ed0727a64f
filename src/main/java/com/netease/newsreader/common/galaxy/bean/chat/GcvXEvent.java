package com.netease.newsreader.common.galaxy.bean.chat;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Time spent in a group chat, keyed by its id.
 */
public class GcvXEvent extends BaseContentDurationEvent {

    public GcvXEvent(String id) {
        super(id);
    }

    @Override
    protected String getEventId() {
        return "_gcvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
