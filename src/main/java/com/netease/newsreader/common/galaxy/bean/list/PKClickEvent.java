/*
 * Event with the fixed id "PK" carrying id, viewpoint and referer, all set once in the constructor
 * and never changed, since the class has no setters.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class PKClickEvent extends BaseColumnEvent {

    private String id;
    private String viewpoint;
    private String referer;

    public PKClickEvent(String id, String viewpoint, String referer) {
        this.referer = referer;
        this.id = id;
        this.viewpoint = viewpoint;
    }

    @Override
    protected String getEventId() {
        return "PK";
    }
}
