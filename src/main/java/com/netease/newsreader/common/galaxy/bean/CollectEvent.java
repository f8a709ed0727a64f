/*
 * Builds the COLLECT tracking event for an item id and type, optionally adding whether the item
 * was collected or uncollected and a content id; column filling and sending come from
 * BaseColumnEvent.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class CollectEvent extends BaseColumnEvent {

    private String id;
    private String type;
    private String action;
    private String from;
    private String content_id;


    public CollectEvent(String id, String type) {
        this.id = id;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "COLLECT";
    }

    /**
     * isCollect true gives action "collect" and false gives "uncollect"; the two-argument
     * constructor leaves action null.
     */
    public CollectEvent(String id, String type, boolean isCollect) {
        this(id, type);
        action = isCollect ? "collect" : "uncollect";
    }

    public CollectEvent(String id, String type, boolean isCollect, String content_id) {
        this(id,type);
        action = isCollect ? "collect" : "uncollect";
        this.content_id = content_id;
    }



}
