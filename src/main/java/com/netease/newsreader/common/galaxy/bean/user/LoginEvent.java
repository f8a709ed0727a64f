/*
 * Event with id LOGINX that holds only a login type string, set once in the constructor.
 */
package com.netease.newsreader.common.galaxy.bean.user;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class LoginEvent extends BaseEvent
{
    private String type;

    public LoginEvent(String type)
    {
        this.type = type;
    }

    @Override
    protected String getEventId()
    {
        return "LOGINX";
    }
}
