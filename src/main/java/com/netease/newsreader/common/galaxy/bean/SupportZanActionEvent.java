/*
 * ZAN event created with an id. The action, type and source are added by chained setters and stay
 * null if those are not called.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 *
 * 跟帖点赞事件
 */
public class SupportZanActionEvent extends BaseColumnEvent {


    private String action;
    private String id;
    private String type;
    private String from;


    public SupportZanActionEvent(String id) {
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "ZAN";
    }


    /**
     * Stores the action string as given, without checking its value.
     */
    public SupportZanActionEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public SupportZanActionEvent setFrom(String from) {
        this.from = from;
        return this;
    }

    public SupportZanActionEvent setType(String type) {
        this.type = type;
        return this;
    }


}
