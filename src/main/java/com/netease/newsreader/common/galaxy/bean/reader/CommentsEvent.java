/*
 * Duration event for comment threads on the content identified by docId, sent with a fixed event
 * id and an empty tp value.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 评论跟贴
 */
public class CommentsEvent extends BaseContentDurationEvent {

    public CommentsEvent(String docId) {
        super(docId);
    }

    @Override
    protected String getEventId() {
        return "_mvX";
    }

    @Override
    protected String getTp() {
        return "";
    }

}
