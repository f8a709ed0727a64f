/*
 * Analytics event with the fixed id SHARE, carrying an id and a tag that are set once in the
 * constructor.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ShareEvent extends BaseColumnEvent {
    private String id;
    private String tag;

    public ShareEvent(String id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    @Override
    protected String getEventId() {
        return "SHARE";
    }
}
