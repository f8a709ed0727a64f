/*
 * Duration event with id "_pdgvX" and tp "ui", plus an optional type set by a chained setter.
 * Timing and sending come from BaseContentDurationEvent.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class PdgvxEvent extends BaseContentDurationEvent {

    private String type;

    public PdgvxEvent(String id ) {
        super(id);
    }

    @Override
    protected String getEventId() {
        return "_pdgvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }

    public PdgvxEvent setType(String type) {
        this.type = type;

        return this;
    }

}
