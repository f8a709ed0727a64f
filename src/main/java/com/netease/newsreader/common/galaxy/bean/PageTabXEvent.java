package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Page tab shown: where from, the tab's id and the page's rid.
 */
public class PageTabXEvent extends BaseColumnEvent {

    private String from;
    private String id;
    private String rid;

    public PageTabXEvent(String from, String id, String rid) {
        this.from = from;
        this.id = id;
        this.rid = rid;
    }

    @Override
    protected String getEventId() {
        return "PAGE_TABX";
    }
}
