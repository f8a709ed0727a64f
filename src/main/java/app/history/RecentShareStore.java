/*
 * Keeps the latest share history as a single string in a ConfigManager built at class load, read
 * and written under one fixed key.
 */
package app.history;

import com.netease.cm.core.Core;

import app.settings.ConfigManager;

/**
 * 专门用于存取最近的分享记录的对象
 *
 * 如果执行存储字符串过大，建议转存数据库
 */

public class RecentShareStore {

    protected static ConfigManager store = new ConfigManager(Core.context(), 1, "");

    public static String getRecentSharedHistory() {
        // Returns an empty string when nothing has been stored yet.
        return store.getString("key_recent_shared_history", "");
    }

    public static void setRecentSharedHistory(String recentStoryHistory) {
        store.putString("key_recent_shared_history", recentStoryHistory);
    }
}
