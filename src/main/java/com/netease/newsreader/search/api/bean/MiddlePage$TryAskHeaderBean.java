package com.netease.newsreader.search.api.bean;

/**
 * Full-width header, added only when the hot word list is non-empty.
 */
public class MiddlePage$TryAskHeaderBean implements MiddlePage$BaseMiddlePageBean {
    @Override
    public int getCountInSingleLine() {
        return 1;
    }

    @Override
    public int getType() {
        return TYPE_TRY_ASK_HEADER;
    }
}
