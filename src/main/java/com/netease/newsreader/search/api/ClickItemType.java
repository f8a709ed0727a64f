/*
 * Tells which list a tapped search word came from.
 */
package com.netease.newsreader.search.api;

/**
 * 点击的item类型：热词、历史搜索、空库推荐
 */
public enum ClickItemType {
    HISTORY,
    HOT,
    EMPTY_REC,
}
