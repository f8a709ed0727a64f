/*
 * Column event that adds no fields and only supplies the id _searchX_end, the counterpart of
 * _searchX_st.
 */
package com.netease.newsreader.common.galaxy.bean.search;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * tag 描述：_searchX_end
 */
public class SearchEndEvent extends BaseColumnEvent
{

    @Override
    protected String getEventId()
    {
        return "_searchX_end";
    }
}
