package com.netease.community.modules.comment.api.data;

/**
 * A comment list row that carries another kind of data, for example the related-subscriptions
 * block of the video page.
 */
public class NRCommentOtherBean extends NRBaseCommentBean {

    private Object other;

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }
}
