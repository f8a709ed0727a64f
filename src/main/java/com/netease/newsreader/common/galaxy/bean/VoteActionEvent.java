/*
 * Event with the fixed id "VOTE" whose id, viewpoint and fromID are set once in the constructor;
 * with no setters, they cannot change afterwards.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class VoteActionEvent extends BaseColumnEvent {

    private String id;
    private String viewpoint;
    private String fromID;

    public VoteActionEvent(String id, String viewpoint, String fromID) {
        this.id = id;
        this.viewpoint = viewpoint;
        this.fromID = fromID;
    }

    @Override
    protected String getEventId() {
        return "VOTE";
    }
}
