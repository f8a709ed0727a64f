/*
 * Holds the ENTRY_SHOW event: a tag and an id, plus an optional source and rid added through
 * chained setters.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class EntryShowEvent extends BaseColumnEvent {

    private String tag;
    private String id;
    private String from;
    private String fromID; //哪里来的
    private String rid;


    public EntryShowEvent(String tag, String id) {
        this.tag = tag;
        this.id = id;

    }

    @Override
    protected String getEventId() {
        return "ENTRY_SHOW";
    }

    public EntryShowEvent setFrom(String vFrom,String vFromId) {
        from = vFrom;
        fromID = vFromId;
        return this;
    }

    public EntryShowEvent setRid(String vRid) {
        rid = vRid;
        return this;
    }

    /**
     * Replaces only from; fromID keeps any value given by the two-argument overload.
     */
    public EntryShowEvent setFrom(String pageName) {
        from = pageName;
        return this;
    }
}
