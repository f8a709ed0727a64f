/*
 * Tracks a refresh count and a last refresh time for each string key in ConfigRefresh, and decides
 * whether enough time has passed to refresh again. Callers record a refresh with markRefreshTime
 * or setRefreshTime and bump the count with incrementRefreshNum. shouldRefresh asks with an
 * interval in seconds. Writers ignore an empty key, and readers answer it with defaults.
 */
package com.netease.community.utils;

import android.text.TextUtils;

import com.netease.newsreader.common.newsconfig.ConfigRefresh;

import java.util.Date;

public class RefreshTimeUtils {

    public enum Accuracy {
        MILLISECOND, //ms
        SECOND,
        MINUTE,
        HOUR,
        DAY,
    }

    /**
     * 截止到目前为止已经刷新多少次了
     */
    public static int getRefreshNum(String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key reads as 1, the same default ConfigRefresh is asked for when nothing is
            // stored.
            return 1;
        }
        return ConfigRefresh.getRefreshNum(key, 1);
    }

    /**
     * 根据refresh interval判断当前是否需要刷新
     *
     * @param refreshInterval 刷新间隔
     */
    private static boolean canRefresh(String key, int refreshInterval, Accuracy accuracy) {
        if (TextUtils.isEmpty(key) || accuracy == null) {
            return false;
        }
        // A zero interval allows a refresh without reading the stored time.
        if (refreshInterval == 0) {
            return true;
        }
        long step;
        switch (accuracy) {
            case DAY:
                step = 24 * 60 * 60 * 1000L;
                break;
            case HOUR:
                step = 60 * 60 * 1000L;
                break;
            case MINUTE:
                step = 60 * 1000L;
                break;
            case SECOND:
                step = 1000L;
                break;
            case MILLISECOND:
                step = 1L;
                break;
            default:
                //dead code.
                step = 60 * 1000L;
                break;
        }

        //通过 key 查看上次刷新时间
        long latestRefreshTime = ConfigRefresh.getRefreshTime(key, -1L);
        // A stored -1 means no time was ever recorded, so refresh is allowed. Otherwise the
        // elapsed ms is compared with interval times step, computed in long because step is long.
        // For example, 30 seconds needs 30 * 1000 = 30000 ms.
        if (latestRefreshTime == -1 || (System.currentTimeMillis() - latestRefreshTime) >= refreshInterval * step) {
            return true;
        }
        return false;
    }

    /**
     * 是否可以按当前刷新间隔进行刷新
     *
     * @param refreshInterval 刷新间隔，秒
     * @return true：是; false：否
     */
    public static boolean shouldRefresh(String key, int refreshInterval) {
        return canRefresh(key, refreshInterval, Accuracy.SECOND);
    }

    public static void resetRefreshNum(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ConfigRefresh.setRefreshNum(key, 1);
    }

    /**
     * 自增处理刷新相关信息
     */
    public static void incrementRefreshNum(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A key with no stored count goes from the default 1 to 2.
        ConfigRefresh.setRefreshNum(key, getRefreshNum(key) + 1);
    }

    /**
     * 标记本次刷新时间
     */
    public static void markRefreshTime(String key) {
        setRefreshTime(key, new Date());
    }

    /**
     * 设置某个key的刷新时间
     */
    public static void setRefreshTime(String key, Date time) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // time must not be null, since getTime() is read from it directly.
        ConfigRefresh.setRefreshTime(key, time.getTime());
    }

    public static void clearAllRefreshData() {
        ConfigRefresh.clearAll();
    }

    public static void deleteRefreshTime(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ConfigRefresh.delRefreshTime(key);
    }
}
