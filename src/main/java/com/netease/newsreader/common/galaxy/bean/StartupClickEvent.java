/*
 * LV_CLK event for a launch image, built from id, tag and type in that argument order. As a direct
 * BaseEvent subclass, it gets no column fields.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

/**
 * 启动图Event
 */
public class StartupClickEvent extends BaseEvent {


    private String id;
    private String type;
    private String tag;

    public StartupClickEvent(String id, String tag, String type) {
        this.id = id;
        this.tag = tag;
        this.type = type;
    }

    @Override
    protected String getEventId() {
        return "LV_CLK";
    }


}
