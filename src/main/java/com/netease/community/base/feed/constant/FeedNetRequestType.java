/*
 * Lists the ways a feed list can load data. The static helpers accept null, because calling equals
 * on a constant returns false for null. isRefresh treats both auto and manual refresh as a
 * refresh.
 */
package com.netease.community.base.feed.constant;

/**
 * 列表数据加载方式
 *
 */
public enum FeedNetRequestType {
    AUTO_REFRESH, // 自动刷新
    MANUAL_REFRESH, // 手动刷新
    LOAD_MORE, // 加载更多
    LOAD_PREVIOUS, // 加载之前
    LOAD_DATA_WITH_ID; // 根据ID加载数据

    public static boolean isAutoRefresh(FeedNetRequestType type) {
        return AUTO_REFRESH.equals(type);
    }
    public static boolean isManualRefresh(FeedNetRequestType type) {
        return MANUAL_REFRESH.equals(type);
    }
    public static boolean isRefresh(FeedNetRequestType type) {
        return AUTO_REFRESH.equals(type) || MANUAL_REFRESH.equals(type);
    }
}
