/*
 * Carries only an id for the SCAN event; the column fields are filled by BaseColumnEvent when the
 * event is sent.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * 浏览曝光事件
 */

public class ScanEvent extends BaseColumnEvent {

    private String id;

    public ScanEvent(String id) {
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "SCAN";
    }
}
