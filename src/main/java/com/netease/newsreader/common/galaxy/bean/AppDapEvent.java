package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * App network report: the id and the network it went out on.
 */
public class AppDapEvent extends BaseColumnEvent {

    private String id;
    private String network;

    public AppDapEvent(String id, String network) {
        this.id = id;
        this.network = network;
    }

    @Override
    protected String getEventId() {
        return "APP_DAP";
    }
}
