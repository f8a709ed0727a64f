/*
 * Rejects any click within 500 ms of the last accepted one, using one static timestamp shared by
 * all callers.
 */
package com.netease.newsreader.common.utils;

/**
 * 限流工具，防止用户连点
 * */
public class ClickThrottle {

    private static long lastClickTime;

    /** 短时间内是否存在重复点击
     *  true 存在，那么应当忽略（消耗）本次点击
     *  false 不存在，那么应当放行（处理）本次点击
     * */
    public static boolean isRapidClick() {
        long now = System.currentTimeMillis();
        long duration = now - lastClickTime;
        if (duration < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp, so a burst is timed from its first click.
        lastClickTime = now;
        return false;
    }

}
