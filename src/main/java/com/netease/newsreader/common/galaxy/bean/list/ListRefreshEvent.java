/*
 * Column event "REFRESH" holding just the from string given to the constructor, stored as is.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * List refreshed.
 */
public class ListRefreshEvent extends BaseColumnEvent {

    private String from;

    public ListRefreshEvent(String from) {
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "REFRESH";
    }
}
