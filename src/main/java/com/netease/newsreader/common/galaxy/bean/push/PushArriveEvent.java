/*
 * Push-arrival event with id PUSH_A. All six values are fixed by the constructor and there are no
 * setters, so each arrival needs a new instance.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

import app.data.KeepIfNull;

/**
 * tag描述：PUSH_A，推送消息到达
 */

public class PushArriveEvent extends BaseEvent
{
    private String msg_id;
    private String id;
    private String type;
    private String plat;
    /**
     * Unlike the String fields beside it, state is a primitive int, so it always holds a number
     * and can never be null.
     */
    @KeepIfNull
    private int state;
    private String show_type;

    public PushArriveEvent(String msg_id, String id, String type, String plat, int state, String show_type)
    {
        this.msg_id = msg_id;
        this.id = id;
        this.type = type;
        this.plat = plat;
        this.state = state;
        this.show_type = show_type;
    }

    @Override
    protected String getEventId()
    {
        return "PUSH_A";
    }
}
