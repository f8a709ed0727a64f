/*
 * Event with the fixed id "IFV_end" whose four values are all set by the constructor.
 */
package com.netease.newsreader.common.galaxy.bean.pic;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import em.MediaPublishAdapter;

public class PicShowEndEvent extends BaseColumnEvent {

    /**
     * id is stored as ifid and docId as docid; pv is kept as given, with no offset added.
     */
    public PicShowEndEvent(String id, String docId, int pv, float pg) {
        this.ifid = id;
        this.docid = docId;
        this.pv = pv;
        this.pg = pg;
    }

    private String ifid;
    private String docid;
    @MediaPublishAdapter
    private int pv;
    private float pg;

    @Override
    protected String getEventId() {
        return "IFV_end";
    }
}
