/*
 * Sends the IR event. Its dealField override only calls BaseEvent's, so it adds no fields of its
 * own.
 */
package com.netease.newsreader.common.galaxy.bean.base;

/**
 * 退后台事件
 */

public class AppPauseEvent extends BaseEvent {

    @Override
    protected void dealField() {
        super.dealField();
    }

    @Override
    protected String getEventId() {
        return "IR";
    }
}
