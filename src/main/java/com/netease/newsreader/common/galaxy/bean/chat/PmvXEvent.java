package com.netease.newsreader.common.galaxy.bean.chat;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Time spent in a private chat, keyed by its id.
 */
public class PmvXEvent extends BaseContentDurationEvent {

    public PmvXEvent(String id) {
        super(id);
    }

    @Override
    protected String getEventId() {
        return "_pmvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
