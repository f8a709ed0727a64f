/*
 * A static facade over the Galaxy analytics module. Most methods fetch the IGalaxyApi instance
 * from ModuleLoader on each call and forward start, finish, event, duration and encryption
 * requests to it. It also keeps its own stack of ColumnEntry records. pushColumn adds an entry and
 * popColumn removes the most recent entry with a matching name. setPageName, getColumnDName and
 * getPageName act only on the top entry, and the two getters return an empty string when the stack
 * is empty. buildPageKey joins two DiscoverConfig overrides into the key that list reporting uses.
 */
package analytics;

import android.text.TextUtils;

import app.config2.DiscoverConfig;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import sdk.toggle.ModuleLoader;

import java.util.Map;
import java.util.Stack;
import java.util.UUID;

public class GalaxyTracker {
    /**
     * Shared by every static method, with the top entry as the current column. Entries are added
     * only by pushColumn and removed only by popColumn or clearColumnStack.
     */
    private static Stack<ColumnEntry> columnStack = new Stack<>();

    // 启动Galaxy，开始上报
    public static void startGalaxy() {
        NTLog.i("NRGalaxy", "Galaxy start.");
        ModuleLoader.getInstance(IGalaxyApi.class).start();
    }

    // 延迟初始化，延迟指定时间后启动Galaxy
    public static void startGalaxyWithDelay(int delayTime) {
        NTLog.i("NRGalaxy", "Galaxy start with " + delayTime + "s delay.");
        // delayTime is passed through unchanged, and the log text treats it as seconds.
        ModuleLoader.getInstance(IGalaxyApi.class).start(delayTime);
    }

    public static void initialize() {
    }

    public static void setPageName(String pageName) {
        // Null or empty names are ignored, so any page name already on the top entry stays.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        if (columnStack.isEmpty()) {
            return;
        }

        // Only the top entry is labelled, and if no column was pushed the name is dropped.
        columnStack.peek().pageName = pageName;
    }

    public static void clearColumnStack() {
        columnStack.clear();
    }

    public static void durationChangeEvent(String eventName, String weight) {
        ModuleLoader.getInstance(IGalaxyApi.class).doDurationChangeEvent(eventName, weight);
    }

    public static void startDurationEvent(String eventName, Map<String, Object> attributes) {
        ModuleLoader.getInstance(IGalaxyApi.class).doStartDurationEvent(eventName, attributes);
    }

    public static void stopDurationEvent(String eventName, Map<String, Object> attributes, Map<String, Object> countParams) {
        ModuleLoader.getInstance(IGalaxyApi.class).doStopDurationEvent(eventName, attributes, countParams);
    }

    public static String encrypt2(String value) {
        return ModuleLoader.getInstance(IGalaxyApi.class).encrypt(value);
    }

    public static void endDefaultDuration() {
        // "DU" is the same event name that changeDefaultDuration uses, so both act on one default
        // duration.
        endDurationEvent2("DU");
    }

    public static void endDurationEvent2(String eventName) {
        ModuleLoader.getInstance(IGalaxyApi.class).endDurationEvent(eventName);
    }

    public static void finishGalaxy() {
        NTLog.i("NRGalaxy", "Galaxy finish.");
        ModuleLoader.getInstance(IGalaxyApi.class).finish();
    }

    public static String generateSessionId() {
        // Each call returns a new random UUID, and nothing is stored.
        return UUID.randomUUID().toString();
    }

    public static String getColumnDName() {
        if (columnStack.isEmpty()) {
            return "";
        } else {
            return columnStack.peek().columnDName;
        }
    }

    public static String getPageName() {
        if (columnStack.isEmpty()) {
            return "";
        } else {
            return columnStack.peek().pageName;
        }
    }

    /**
     * Returns b alone when a is null or empty, otherwise "a::b", so a="x" and b="y" give "x::y". b
     * is not checked, so a null b gives "x::null".
     */
    public static String joinName(String a,String b) {
        if(TextUtils.isEmpty(a)){
            return b;
        }else {
            return a+"::"+ b;
        }
    }

    public static String buildPageKey(){
        String s_ntab = DiscoverConfig.getExtraOverride();
        String originTabKey= DiscoverConfig.getColumnIdOverride();
        // The extra override is the prefix and the column id override is the suffix. With no extra
        // override the key is just the column id.
        return joinName(s_ntab,originTabKey);
    }

    public static boolean isSessionEmpty2() {
        // Any Exception from loading or querying the module is logged and reported as an empty
        // session, so callers never receive it.
        try {
            return ModuleLoader.getInstance(IGalaxyApi.class).isSessionEmpty();
        } catch (Exception e) {
            NTLog.i("NRGalaxy", "Galaxy sessionEmpty:" + e);
            return true;
        }
    }

    public static void popColumn(String columnDName) {
        NTLog.d("NRGalaxy", "popColumnDName:" + columnDName);

        if (TextUtils.isEmpty(columnDName)) {
            return;
        }

        if (columnStack.isEmpty()) {
            return;
        }

        // Searches from the top down, so with duplicate names only the most recently pushed one
        // goes, and entries above it stay. For example, popping A from [A, B, A] gives [A, B], and
        // popping B from [A, B, C] gives [A, C].
        int index = -1;
        for (int i = columnStack.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(columnStack.get(i).columnDName, columnDName)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            // The int argument selects remove(int), so the entry at that position is removed.
            columnStack.remove(index);
        }
    }

    public static void pushColumn(String columnDName) {
        NTLog.d("NRGalaxy", "pushColumnDName:" + columnDName);

        // Null or empty names are not pushed, so entries pushed here always have a non-empty
        // column name.
        if (TextUtils.isEmpty(columnDName)) {
            return;
        }

        // The new entry has a null page name until setPageName runs, so getPageName can return
        // null even when the stack is not empty.
        columnStack.push(new ColumnEntry(columnDName));
    }

    public static void sendEvent(String eventName, String value1) {
        ModuleLoader.getInstance(IGalaxyApi.class).doEvent(eventName, value1);
    }

    public static void sendEventWithParams(String eventName, Map<String, Object> params) {
        ModuleLoader.getInstance(IGalaxyApi.class).doEvent(eventName, params);
    }

    public static void changeDefaultDuration(String weight) {
        durationChangeEvent("DU", weight);
    }

    public static void sendEventWithValue(String eventName, Map<String, Object> params, String extra, long longValue, float floatValue) {
        ModuleLoader.getInstance(IGalaxyApi.class).doEvent(eventName, params, extra, longValue, floatValue);
    }

    public static void sendSpecialEvent(String eventName, Map<String, Object> param) {
        ModuleLoader.getInstance(IGalaxyApi.class).doSpecialEvent(eventName, param);
    }

    public static void enableLog(boolean enabled) {
        ModuleLoader.getInstance(IGalaxyApi.class).setLogEnabled(enabled);
    }
}
