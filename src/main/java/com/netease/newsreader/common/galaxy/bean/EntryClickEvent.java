/*
 * Holds an ENTRY_CLK event for a tag and an id. Chained setters add the source page, source id,
 * rid and frontflag before it is sent through BaseEvent.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class EntryClickEvent extends BaseColumnEvent {

    private String tag;
    private String id;
    private String from;
    private String fromID; // 哪里来的

    private String rid;
    private String frontflag;


    public EntryClickEvent(String tag, String id) {
        this.tag = tag;
        this.id = id;

    }

    @Override
    protected String getEventId() {
        return "ENTRY_CLK";
    }

    /**
     * Sets both source fields at once. The one-argument overload below changes only from and
     * leaves fromID as it was.
     */
    public EntryClickEvent setFrom(String from, String fromID) {
        this.from = from;
        this.fromID = fromID;
        return this;
    }

    public EntryClickEvent setFrontflag(String frontflag) {
        this.frontflag = frontflag;
        return this;
    }

    public EntryClickEvent setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public EntryClickEvent setFrom(String from) {
        this.from = from;
        return this;
    }


}
