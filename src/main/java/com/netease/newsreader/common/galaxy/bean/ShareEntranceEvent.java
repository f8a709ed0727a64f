/*
 * SHARE_ENTRYX event built with no constructor arguments. The id and type are filled by chained
 * setters and stay null if those are never called.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ShareEntranceEvent extends BaseColumnEvent {

    private String id;
    private String type;

    @Override
    protected String getEventId() {
        return "SHARE_ENTRYX";
    }

    public ShareEntranceEvent setId(String id) {
        this.id = id;
        return this;
    }

    public ShareEntranceEvent setType(String type) {
        this.type = type;
        return this;
    }
}
