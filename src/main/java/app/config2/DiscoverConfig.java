/*
 * Holds shared static settings for the discover tab: a default tab name, tab id and column name,
 * plus three optional override strings that callers set and clear. The name and column values come
 * from string resources through Core.context() when the class is first loaded. getTabId falls back
 * to the default id whenever its override is empty or null, while the column and extra overrides
 * are returned exactly as stored. Clearing an override stores an empty string, not null.
 */
package app.config2;

import android.text.TextUtils;

import com.netease.cm.core.Core;

import app.res.ResourceIds;

public class DiscoverConfig {

    /**
     * Resolved once, during class initialization, from the application context that Core.context()
     * returns.
     */
    public static String newsTabName = Core.context().getString(ResourceIds.tab_news);
    public static String discoverTabId = "TID_DISCOVER";
    public static String discoverColumnName = Core.context().getString(ResourceIds.column_discover);
    /**
     * Null until a set or clear call runs, because static String fields start as null.
     */
    private static String tabIdOverride;
    private static String columnIdOverride;
    private static String extraOverride;

    /**
     * After this call, getTabId returns discoverTabId, and the column and extra getters return
     * empty strings rather than null.
     */
    public static void resetOverrides() {
        clearExtraOverride();
        clearTabIdOverride();
        clearColumnIdOverride();
    }

    /**
     * Empty and null both count as unset; for example, after clearTabIdOverride the override is ""
     * and the result is "TID_DISCOVER".
     */
    public static String getTabId() {
        return TextUtils.isEmpty(tabIdOverride) ? discoverTabId : tabIdOverride;
    }

    /**
     * Unlike getTabId, there is no fallback here, so callers get null before any set or clear call
     * and "" after clearing.
     */
    public static String getColumnIdOverride() {
        return columnIdOverride;
    }

    public static String getExtraOverride() {
        return extraOverride;
    }

    public static void clearTabIdOverride() {
        tabIdOverride = "";
    }

    public static void clearColumnIdOverride() {
        columnIdOverride = "";
    }

    public static void clearExtraOverride() {
        extraOverride = "";
    }

    public static void setTabIdOverride(String tabIdOverride) {
        DiscoverConfig.tabIdOverride = tabIdOverride;
    }

    public static void setColumnIdOverride(String columnIdOverride) {
        DiscoverConfig.columnIdOverride = columnIdOverride;
    }

    public static void setExtraOverride(String extraOverride) {
        DiscoverConfig.extraOverride = extraOverride;
    }
}
