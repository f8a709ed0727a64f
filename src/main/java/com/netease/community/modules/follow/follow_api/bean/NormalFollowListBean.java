/*
 * Wraps a list of FollowParams under the inherited code and message, so each entry can come back
 * as a full parameter object.
 */
package com.netease.community.modules.follow.follow_api.bean;

import com.netease.community.modules.follow.follow_api.params.FollowParams;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

public class NormalFollowListBean extends BaseCodeMsgBean {

    /**
     * This holds whatever list was set and may be null before it is filled.
     */
    private List<FollowParams> result;

    public List<FollowParams> getResult() {
        return result;
    }

    public void setResult(List<FollowParams> result) {
        this.result = result;
    }
}
