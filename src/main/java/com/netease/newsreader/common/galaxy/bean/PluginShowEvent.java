/*
 * Analytics event with the fixed id "pluginshow", built like PluginClickEvent: the tag comes from
 * the constructor, and content ids, positions, rid and types come from chained setters that each
 * return this.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PluginShowEvent extends BaseColumnEvent {

    private String contentids;
    private String tag;
    /**
     * Holds a single int despite the plural name; it is 0 until setPositions is called.
     */
    private int positions;
    private String rid;
    private String types;

    public PluginShowEvent(String tag) {
        this.tag = tag;
    }

    public PluginShowEvent setContentIds(String contentIds) {
        this.contentids = contentIds;
        return this;
    }

    public PluginShowEvent setPositions(int positions) {
        this.positions = positions;
        return this;
    }

    public PluginShowEvent setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public PluginShowEvent setTypes(String types) {
        this.types = types;
        return this;
    }


    @Override
    protected String getEventId() {
        return "pluginshow";
    }
}
