/*
 * Records a comment post with the poster id, action, target, content id and content type, and
 * getEventId always returns "TIE_POST".
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class CommentPostEvent extends BaseColumnEvent {
    private String id;
    private String action;
    private String target_id;
    private String content_id;
    private String content_type;

    /**
     * Every argument is stored unchanged; null or empty values are neither checked nor replaced.
     */
    public CommentPostEvent(String id, String action, String target_id, String content_id, String content_type) {
        this.id = id;
        this.action = action;
        this.target_id = target_id;
        this.content_id = content_id;
        this.content_type = content_type;
    }

    @Override
    protected String getEventId() {
        return "TIE_POST";
    }
}
