/*
 * Event with id LOGOUT that holds one id string, set in the constructor and never changed.
 */
package com.netease.newsreader.common.galaxy.bean.user;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class LogoutEvent extends BaseEvent
{
    private String id;

    public LogoutEvent(String id)
    {
        this.id = id;
    }

    @Override
    protected String getEventId()
    {
        return "LOGOUT";
    }
}
