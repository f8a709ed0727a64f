package com.netease.newsreader.chat.session.group.bean;

import content.ContentTyped;

/**
 * Title row of the group lists: the created list's sections ("公开可见" / "仅自己可见") and the joined
 * list's leading hint.
 */
public class ChatGroupTitleInfo implements ContentTyped {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getContentType() {
        return "title";
    }
}
