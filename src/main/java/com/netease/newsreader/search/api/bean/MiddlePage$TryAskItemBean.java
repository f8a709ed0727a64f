package com.netease.newsreader.search.api.bean;

/**
 * Wraps one HotWordItem. Two of these rows share a line.
 */
public class MiddlePage$TryAskItemBean implements MiddlePage$BaseMiddlePageBean {
    private HotWordItem item;

    public MiddlePage$TryAskItemBean(HotWordItem hotWordItem) {
        item = hotWordItem;
    }

    @Override
    public int getCountInSingleLine() {
        return 2;
    }

    public HotWordItem getItem() {
        return item;
    }

    @Override
    public int getType() {
        return TYPE_TRY_ASK_ITEM;
    }
}
