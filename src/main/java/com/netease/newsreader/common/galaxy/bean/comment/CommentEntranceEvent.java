/*
 * Records a comment-entry event: the constructor copies its five strings, in parameter order, into
 * the same-named fields without checking them, and getEventId always returns "TIE_ENTRYX".
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class CommentEntranceEvent extends BaseColumnEvent {
    private String id;
    private String commentid;
    private String tag;
    private String from;
    private String content_id;

    public CommentEntranceEvent(String id, String commentid, String tag, String from, String content_id) {
        this.id = id;
        this.commentid = commentid;
        this.tag = tag;
        this.from = from;
        this.content_id = content_id;
    }

    @Override
    protected String getEventId() {
        return "TIE_ENTRYX";
    }
}
