package com.netease.newsreader.search.api.bean;

/**
 * History row. MiddlePageList always creates one and places it first.
 */
public class MiddlePage$HistorySearchBean extends MiddlePage$BaseSearchBean {
    @Override
    public int getType() {
        return TYPE_HISTORY_SEARCH;
    }
}
