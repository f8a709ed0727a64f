/*
 * Content-duration event with id _avX that forwards the hash code to its base and uses an empty
 * string, not null, as its tp value.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class DetailEvent extends BaseContentDurationEvent
{
    public DetailEvent(String hashCode)
    {
        super(hashCode);
    }

    @Override
    protected String getEventId()
    {
        return "_avX";
    }

    @Override
    protected String getTp()
    {
        return "";
    }
}
