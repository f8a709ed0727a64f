/*
 * Content-duration event for a comment page, with event id "_tvX" and tp "ui". The id goes to the
 * BaseContentDurationEvent constructor, while type, parent and from_info are stored as given.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseContentDurationEvent;

/**
 * Time spent on a comment page, keyed by the content id.
 */
public class CommentDurationEvent extends BaseContentDurationEvent {

    private String type;
    private String parent;
    private String from_info;

    public CommentDurationEvent(String id, String type, String parent, String from_info) {
        super(id);
        this.type = type;
        this.parent = parent;
        this.from_info = from_info;
    }

    @Override
    protected String getEventId() {
        return "_tvX";
    }

    @Override
    protected String getTp() {
        return "ui";
    }
}
