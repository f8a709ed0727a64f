/*
 * Column event "LOAD_MORE" whose only data is the from string passed to the constructor, stored
 * without checks.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * List loaded its next page.
 */
public class ListLoadMoreEvent extends BaseColumnEvent {

    private String from;

    public ListLoadMoreEvent(String from) {
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "LOAD_MORE";
    }
}
