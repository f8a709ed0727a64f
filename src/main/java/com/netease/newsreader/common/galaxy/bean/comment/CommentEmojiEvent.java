/*
 * Column event "TIE_EMOJI" carrying type and from_info, both stored unchanged with no null or
 * empty checks.
 */
package com.netease.newsreader.common.galaxy.bean.comment;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

/**
 * Emoji used in a comment.
 */
public class CommentEmojiEvent extends BaseColumnEvent {

    private String type;
    private String from_info;

    public CommentEmojiEvent(String type, String from_info) {
        this.type = type;
        this.from_info = from_info;
    }

    @Override
    protected String getEventId() {
        return "TIE_EMOJI";
    }
}
