/*
 * Records a comment support toggle, turning the boolean into action text, and getEventId always
 * returns "TIE_DING" whichever way the toggle went.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class CommentSupportEvent extends BaseColumnEvent {
    private String id;
    private String action;
    private String comment_id;
    private String content_id;
    private String content_type;

    public CommentSupportEvent(String id, boolean isDing, String comment_id, String content_id, String content_type) {
        this.id = id;
        // true stores "ding" and false stores "cancel", so action can only ever hold one of these
        // two strings.
        this.action = isDing ? "ding" : "cancel";
        this.comment_id = comment_id;
        this.content_id = content_id;
        this.content_type = content_type;
    }

    @Override
    protected String getEventId() {
        return "TIE_DING";
    }
}
