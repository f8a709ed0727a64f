/*
 * Builds a POPUP event around a tag. The source and id come either from the longer constructors or
 * from the chained setters.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PopupEvent extends BaseColumnEvent {

    private String id;
    private String tag;
    private String source;      // 来源


    public PopupEvent(String tag) {
        this.tag = tag;
    }

    @Override
    protected String getEventId() {
        return "POPUP";
    }


    public PopupEvent setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Overwrites any source given to the constructor, so the later call wins.
     */
    public PopupEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public PopupEvent(String tag, String source) {
        this.tag = tag;
        this.source = source;
    }

    public PopupEvent(String tag, String source, String id) {
        this.tag = tag;
        this.source = source;
        this.id = id;
    }
}
