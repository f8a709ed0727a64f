/*
 * Column event "PAY_POPUP" built from seven strings. The constructor stores each in the field of
 * the same name, so callers must pass them in the order rid, type, tagid, from_tagid, id, from,
 * track.
 */
package com.netease.newsreader.common.galaxy.bean.paid;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Pay popup shown.
 */
public class PayPopupEvent extends BaseColumnEvent {

    private String rid;
    private String type;
    private String tagid;
    private String from_tagid;
    private String id;
    private String from;
    private String track;

    public PayPopupEvent(String rid, String type, String tagid, String from_tagid, String id, String from, String track) {
        this.rid = rid;
        this.type = type;
        this.tagid = tagid;
        this.from_tagid = from_tagid;
        this.id = id;
        this.from = from;
        this.track = track;
    }

    @Override
    protected String getEventId() {
        return "PAY_POPUP";
    }
}
