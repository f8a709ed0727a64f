/*
 * Analytics event with the fixed id "pluginclick": the constructor fixes the tag, and the other
 * four fields are filled through setters.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PluginClickEvent extends BaseColumnEvent {

    private String tag;
    private String contentid;
    /**
     * Stays 0 if setPosition is never called.
     */
    private int position;
    private String rid;
    private String type;

    public PluginClickEvent(String tag) {
        this.tag = tag;
    }

    /**
     * Each setter returns this, so calls chain, as in new
     * PluginClickEvent(tag).setContentId(id).setPosition(2).
     */
    public PluginClickEvent setContentId(String contentId) {
        this.contentid = contentId;
        return this;
    }

    public PluginClickEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public PluginClickEvent setRid(String rid) {
        this.rid = rid;
        return this;
    }

    public PluginClickEvent setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    protected String getEventId() {
        return "pluginclick";
    }
}
