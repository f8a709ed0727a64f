/*
 * Push start event with id PUSH_ST holding only an id and a type. Its isSend gate matches the
 * push-open event, so a null or empty id yields false.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * tag 描述：PUSH_ST
 * 备注：id 为空时不上报
 */

public class PushStartEvent extends BaseEvent
{
    private String id;
    private String type;

    public PushStartEvent(String id, String type)
    {
        this.id = id;
        this.type = type;
    }

    @Override
    protected String getEventId()
    {
        return "PUSH_ST";
    }

    @Override
    public boolean isSend()
    {
        return !TextUtils.isEmpty(id);
    }
}
