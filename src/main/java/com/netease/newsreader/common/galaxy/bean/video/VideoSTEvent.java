/*
 * Column event "_vvX_st" for a video start. The six strings from, uid, topid, parent, query and
 * vid are stored in constructor order with no checks, so two swapped arguments go unnoticed.
 */
package com.netease.newsreader.common.galaxy.bean.video;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Video play started.
 */
public class VideoSTEvent extends BaseColumnEvent {

    private String from;
    private String uid;
    private String topid;
    private String parent;
    private String query;
    private String vid;

    public VideoSTEvent(String from, String uid, String topid, String parent, String query, String vid) {
        this.from = from;
        this.uid = uid;
        this.topid = topid;
        this.parent = parent;
        this.query = query;
        this.vid = vid;
    }

    @Override
    protected String getEventId() {
        return "_vvX_st";
    }
}
