/*
 * Event with id LOGINP that carries one type string, fixed at construction, in the same shape as
 * the LOGINX event.
 */
package com.netease.newsreader.common.galaxy.bean.user;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class LoginPageEvent extends BaseEvent
{
    private String type;

    public LoginPageEvent(String type)
    {
        this.type = type;
    }

    @Override
    protected String getEventId()
    {
        return "LOGINP";
    }
}
