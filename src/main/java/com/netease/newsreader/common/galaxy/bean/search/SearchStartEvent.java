/*
 * Column event with no fields of its own whose only role is the id _searchX_st.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class SearchStartEvent extends BaseColumnEvent
{
    @Override
    protected String getEventId()
    {
        return "_searchX_st";
    }
}
