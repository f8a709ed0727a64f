/*
 * Pairs an InteractionInfo with the id of the post it belongs to, as a list bean.
 */
package com.netease.community.modules.comment.api.data;

import com.netease.newsreader.common.base.list.IListBean;

public class InteractionInfoSyncBean implements IListBean {
    /**
     * May be null when never set; getActionInfo returns it as is.
     */
    private InteractionInfo actionInfo;

    private String postId;

    public InteractionInfo getActionInfo() {
        return actionInfo;
    }

    public String getPostId() {
        return postId;
    }

    public void setActionInfo(InteractionInfo actionInfo) {
        this.actionInfo = actionInfo;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
