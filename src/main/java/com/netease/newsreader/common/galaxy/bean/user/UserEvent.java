/*
 * User event with id UI. Callers chain setAccount and setWidgets, and the dealField override turns
 * the raw account into the field i through GalaxyTracker.encrypt2.
 */
package com.netease.newsreader.common.galaxy.bean.user;

import analytics.GalaxyTracker;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

import app.data.KeepIfEmpty;
import app.data.Exclude;

public class UserEvent extends BaseEvent
{
    @KeepIfEmpty
    private String i;
    @Exclude
    private String account;
    private String widgets;

    @Override
    protected void dealField()
    {
        // The base step runs before i is assigned below, so it still sees the earlier value of i.
        // A null account leaves i unchanged, which stays null unless it was set before.
        super.dealField();
        // 账号不直接上报，只上报编码后的值
        if (account != null)
        {
            i = GalaxyTracker.encrypt2(account);
        }
    }

    @Override
    protected String getEventId()
    {
        return "UI";
    }

    public UserEvent setAccount(String account)
    {
        this.account = account;
        return this;
    }

    public UserEvent setWidgets(String widgets)
    {
        this.widgets = widgets;
        return this;
    }
}
