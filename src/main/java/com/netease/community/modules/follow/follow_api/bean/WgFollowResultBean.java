/*
 * Wraps a FollowResultBean payload in BaseCodeMsgBean and exposes it through getData and setData,
 * without checks.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

public class WgFollowResultBean extends BaseCodeMsgBean {

    private FollowResultBean data;

    public FollowResultBean getData() {
        return this.data;
    }

    public void setData(FollowResultBean followResultBean) {
        this.data = followResultBean;
    }
}
