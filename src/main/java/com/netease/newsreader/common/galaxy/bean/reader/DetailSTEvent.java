/*
 * Column event with id _avX_st that carries one id, set at construction and never changed
 * afterwards.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class DetailSTEvent extends BaseColumnEvent
{
    private String id;

    public DetailSTEvent(String id)
    {
        this.id = id;
    }

    @Override
    protected String getEventId()
    {
        return "_avX_st";
    }
}
