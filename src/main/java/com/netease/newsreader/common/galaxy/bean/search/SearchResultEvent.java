/*
 * Column event with id SCH_ACT describing a search action through five strings. All are set once
 * by the constructor, in parameter order, and there are no setters to change them later.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * tag 描述：SCH_ACT
 */

public class SearchResultEvent extends BaseColumnEvent
{
    private String searchid;
    private String key;
    private String source;
    private String searchfilter;
    private String tab;

    public SearchResultEvent(String searchid, String key, String source, String searchfilter, String tab)
    {
        this.searchid = searchid;
        this.key = key;
        this.source = source;
        this.searchfilter = searchfilter;
        this.tab = tab;
    }

    @Override
    protected String getEventId()
    {
        return "SCH_ACT";
    }
}
