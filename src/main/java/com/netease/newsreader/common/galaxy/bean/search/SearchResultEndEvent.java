/*
 * Column event for the end of a search result. It holds the search id and keyword given at
 * construction, and its event id is fixed.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class SearchResultEndEvent extends BaseColumnEvent {
    private String searchid;
    private String key;

    public SearchResultEndEvent(String searchid, String key) {
        this.searchid = searchid;
        this.key = key;
    }

    @Override
    protected String getEventId() {
        return "SCH_ACT_end";
    }
}
