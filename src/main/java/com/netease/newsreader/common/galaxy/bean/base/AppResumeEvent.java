/*
 * Sends the CTN event. Its dealField override only calls BaseEvent's, so it adds no fields of its
 * own.
 */
package com.netease.newsreader.common.galaxy.bean.base;

/**
 * 切换回应用事件
 */

public class AppResumeEvent extends BaseEvent {

    @Override
    protected void dealField() {
        super.dealField();
    }

    @Override
    protected String getEventId() {
        return "CTN";
    }
}
