/*
 * App start event whose only own behavior is the fixed event id "START".
 */
package com.netease.newsreader.common.galaxy.bean.base;

/**
 * App start event.
 */
public class AppStartEvent extends BaseEvent {

    @Override
    protected String getEventId() {
        return "START";
    }
}
