/*
 * Sends the _rvX duration event with tp "ui". BaseContentDurationEvent refuses to send it unless
 * the id is non-empty.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 正文页面停留时长
 */
public class RecordDetailDurationEvent extends BaseContentDurationEvent {


    public RecordDetailDurationEvent(String id) {
        super(id);
    }

    @Override
    protected String getEventId() {
        return "_rvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
