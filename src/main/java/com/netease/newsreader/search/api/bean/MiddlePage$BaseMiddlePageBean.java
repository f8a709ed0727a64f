package com.netease.newsreader.search.api.bean;

import com.netease.newsreader.common.base.list.group.IGroupBean;

public interface MiddlePage$BaseMiddlePageBean extends IGroupBean {
    /**
     * These type codes must stay distinct. getCountInSingleLine says how many rows of a type share
     * one line.
     */
    int TYPE_HISTORY_SEARCH = 1;
    int TYPE_TRY_ASK_HEADER = 2;
    int TYPE_TRY_ASK_ITEM = 3;
    int TYPE_AI_HELP_HEADER = 4;
    int TYPE_AI_HELP_ITEM = 5;

    int getCountInSingleLine();

    int getType();
}
