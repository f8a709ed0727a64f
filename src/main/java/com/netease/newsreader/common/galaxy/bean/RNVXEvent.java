package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Time spent on a React Native page, keyed by its rid.
 */
public class RNVXEvent extends BaseContentDurationEvent {

    public RNVXEvent(String rid) {
        super(rid);
    }

    @Override
    protected String getEventId() {
        return "_rnvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
