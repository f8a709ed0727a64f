package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.settings.ConfigManager;

/**
 * Per-list refresh data in the "refresh_config" preferences: how many times a list was refreshed
 * and when it was last refreshed (epoch milliseconds), both keyed by the list's key.
 */
public class ConfigRefresh implements IPatchBean {
    /**
     * Created on first use of the class, so Core.context() must already be available.
     */
    static ConfigManager refreshConfig = new ConfigManager(Core.context(), 1, "refresh_config");

    private static final String NUM_PREFIX = "refresh_num_";
    private static final String TIME_PREFIX = "refresh_time_";

    public static int getRefreshNum(String key, int defaultValue) {
        return refreshConfig.getInt(NUM_PREFIX + key, defaultValue);
    }

    public static void setRefreshNum(String key, int num) {
        refreshConfig.putInt(NUM_PREFIX + key, num);
    }

    public static long getRefreshTime(String key, long defaultValue) {
        return refreshConfig.getLong(TIME_PREFIX + key, defaultValue);
    }

    public static void setRefreshTime(String key, long time) {
        refreshConfig.putLong(TIME_PREFIX + key, time);
    }

    public static void delRefreshTime(String key) {
        refreshConfig.remove(TIME_PREFIX + key);
    }

    public static void clearAll() {
        refreshConfig.clear();
    }
}
