/*
 * Duration event with the fixed id "_ivX" and tp "ui" that hands docId to its base and adds a pv
 * value.
 */
package com.netease.newsreader.common.galaxy.bean.pic;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

import em.MediaPublishAdapter;

public class PicDurationEvent extends BaseContentDurationEvent{

    /**
     * pv counts from one while index counts from zero: index 0 gives pv 1, and index 4 gives pv 5.
     */
    public PicDurationEvent(String docId, int index) {
        super(docId);
        pv = index + 1;
    }

    @MediaPublishAdapter
    private int pv;

    @Override
    protected String getEventId() {
        return "_ivX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
