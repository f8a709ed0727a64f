package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Time spent on a topic page, keyed by its rid.
 */
public class TopicDetailEvent extends BaseContentDurationEvent {

    public TopicDetailEvent(String rid) {
        super(rid);
    }

    @Override
    protected String getEventId() {
        return "_tvX_topic";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
