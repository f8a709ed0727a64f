/*
 * SHARE_TO event fixed at construction. The constructor takes type first, then id, platform and
 * tag, which is not the order the fields are declared in.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ShareToEvent extends BaseColumnEvent {

    private String id;
    private String platform;
    private String type;
    private String tag;

    public ShareToEvent(String type, String id, String platform, String tag) {

        this.type = type;
        this.id = id;
        this.platform = platform;
        this.tag = tag;
    }


    @Override
    protected String getEventId() {
        return "SHARE_TO";
    }
}
