/*
 * Column event for the start of a search result. It holds the same search id and keyword fields as
 * the end event, with its own fixed event id.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class SearchResultStartEvent extends BaseColumnEvent {
    private String searchid;
    private String key;

    public SearchResultStartEvent(String searchid, String key) {
        this.searchid = searchid;
        this.key = key;
    }

    @Override
    protected String getEventId() {
        return "SCH_ACT_st";
    }
}
