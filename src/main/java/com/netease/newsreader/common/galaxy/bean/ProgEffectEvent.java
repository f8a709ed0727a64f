package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * A server config item took a new value: its field id and the value.
 */
public class ProgEffectEvent extends BaseColumnEvent {

    private String fieldid;
    private String value;

    public ProgEffectEvent(String fieldid, String value) {
        this.fieldid = fieldid;
        this.value = value;
    }

    @Override
    protected String getEventId() {
        return "PROG_EFFECT";
    }
}
