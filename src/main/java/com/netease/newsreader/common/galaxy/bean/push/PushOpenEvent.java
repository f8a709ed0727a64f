/*
 * Push-open event with id PUSH whose six values are fixed by the constructor. isSend reports
 * whether the event should be sent, based on whether id is present.
 */
package com.netease.newsreader.common.galaxy.bean.push;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

import app.data.KeepIfNull;

/**
 * tag描述：PUSH，推送打开
 * 备注：id 为空时不上报
 */

public class PushOpenEvent extends BaseEvent
{
    private String msg_id;
    private String id;
    private String type;
    @KeepIfNull
    private int status;
    private String show_type;
    private String plat;

    public PushOpenEvent(String msg_id, String id, String type, int status, String show_type, String plat)
    {
        this.msg_id = msg_id;
        this.id = id;
        this.type = type;
        this.status = status;
        this.show_type = show_type;
        this.plat = plat;
    }

    @Override
    protected String getEventId()
    {
        return "PUSH";
    }

    /**
     * TextUtils.isEmpty is true for both a null and a zero-length id, so either one yields false.
     * A blank id such as a single space still passes.
     */
    @Override
    public boolean isSend()
    {
        return !TextUtils.isEmpty(id);
    }
}
