/*
 * Column event "INPUSH_A" with the push's id and type, stored as given with no null or empty
 * checks.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * In-app push arrived.
 */
public class InnerPushArriveEvent extends BaseColumnEvent {

    private String id;
    private String type;

    public InnerPushArriveEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "INPUSH_A";
    }
}
