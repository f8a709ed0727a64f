package com.netease.newsreader.chat.search.bean;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * One row that the chat and user search lists can show, filter and pick: a user or a group member.
 */
public interface ISearchData extends IListBean {

    String getHead();

    String getNick();

    /**
     * The text that a local search matches against.
     */
    String getKeyWord();

    /**
     * The key that tells rows apart.
     */
    String getEncPassport();

    /**
     * True for a row that is already in the group: shown dimmed and not clickable.
     */
    boolean isInGroup();

    String getBackgroundHead();

    String getCursorStr();

    String getExtra();

    String getTip();

    void setCheckState(boolean checked);
}
