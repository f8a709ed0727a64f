/*
 * Column event with id SCH_EXT holding a search id, a tag and an id. The constructor takes
 * searchid first, then tag, then id, so argument order differs from field order.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * tag 描述：SCH_EXT
 */
public class SearchExtEvent extends BaseColumnEvent
{
    private String tag;
    private String searchid;
    private String id;

    public SearchExtEvent(String searchid, String tag, String id)
    {
        this.tag = tag;
        this.searchid = searchid;
        this.id = id;
    }

    @Override
    protected String getEventId()
    {
        return "SCH_EXT";
    }
}
