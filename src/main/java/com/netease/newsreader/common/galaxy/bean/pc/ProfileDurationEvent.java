/*
 * Duration event for a profile screen that passes the hash code unchanged to its content-duration
 * base, reports the event id PROFILEX and uses ui as its tp value.
 */
package com.netease.newsreader.common.galaxy.bean.pc;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

public class ProfileDurationEvent extends BaseContentDurationEvent
{
    private String content_id;

    public ProfileDurationEvent(String hashcode)
    {
        super(hashcode);
    }

    @Override
    protected String getEventId()
    {
        return "PROFILEX";
    }

    @Override
    protected String getTp()
    {
        return "ui";
    }

    public ProfileDurationEvent setContent_id(String content_id)
    {
        this.content_id = content_id;
        return this;
    }
}
