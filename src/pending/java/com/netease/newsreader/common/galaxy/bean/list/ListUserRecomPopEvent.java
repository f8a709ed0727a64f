/*
 * Event with the fixed id "USER_REC_POP" holding six values (from, offset, userid, userType, tid
 * and ename), all passed to the single constructor and stored as given.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

import em.MediaPublishAdapter;

public class ListUserRecomPopEvent extends BaseColumnEvent {

    private String from;
    @MediaPublishAdapter
    private int offset;
    private String userid;
    private String userType;
    private String tid;
    private String ename;

    /**
     * No setters exist, so each value is fixed once the event is built; null strings are stored
     * unchanged.
     */
    public ListUserRecomPopEvent(String from, int offset, String userid, String userType, String tid, String ename) {
        this.from = from;
        this.offset = offset;
        this.userid = userid;
        this.userType = userType;
        this.tid = tid;
        this.ename = ename;
    }

    @Override
    protected String getEventId() {
        return "USER_REC_POP";
    }
}
