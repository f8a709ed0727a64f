/*
 * RFC event built from an action and a tag. The id, source and type are set afterwards by chained
 * setters.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class UnlikePopupClickEvent extends BaseColumnEvent {

    /**
     * Suggested values for setType, although setType itself accepts any string.
     */
    public static final String UNLIKE_TYPE_VIDEO = "video";
    public static final String UNLIKE_TYPE_DOC = "doc";


    private String id;
    private String from;
    private String tag;
    private String action;
    private String type;


    public UnlikePopupClickEvent(String action, String tag) {
        this.action = action;
        this.tag = tag;
    }

    @Override
    protected String getEventId() {
        return "RFC";
    }

    public UnlikePopupClickEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    public UnlikePopupClickEvent setId(String id) {
        this.id = id;
        return this;
    }

    public UnlikePopupClickEvent setType(String type) {
        this.type = type;
        return this;
    }
}
