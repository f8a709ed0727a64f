/*
 * Reads and writes version and install records in one ConfigManager store named "VERSTION_PREF".
 * The records are the update-guide time, the new-user flag, a first-start flag for each version,
 * the version first-start time, the never-remind version, the update history, the app's first
 * start time, channel and version, and the downloaded APK version. Each setter writes one key.
 * Each getter reads the same key and falls back to the caller's default or a fixed default. Only
 * the per-version first-start key changes with the installed version name, so a new version starts
 * with no stored flag.
 */
package com.netease.community.biz.config;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.settings.ConfigManager;

import app.res.ResourceIds;

import app.sysinfo.SystemUtils2;

public class ConfigVersion implements IPatchBean {
    /**
     * Every method in this class goes through this one store, which is created when the class
     * loads, so Core.context() must be ready by then.
     */
    static ConfigManager versionConfig = new ConfigManager(Core.context(),1, "VERSTION_PREF");

    private static final String KEY_VERSION_UPDATE_GUIDE_TIME = "version_install_guide_time";
    private static final String KEY_NEW_USER_FIRST_START = "new_user_first_start";
    private static final String KEY_VERSION_FIRST_START_TIME = "version_first_start_time";
    /**
     * The %s receives the formatted version string, which gives one key per version name. Keys for
     * older versions stay in the store.
     */
    private static final String KEY_VERSION_FIRST_START_APP_KEY = "first_start_%s_app_key";
    private static final String KEY_VERSION_UPDATE_GUIDE_VERSION = "version_install_guide_version";
    private static final String VERSION_UPDATE_HISTORY = "version_update_history";
    private static final String KEY_APP_FIRST_START_TIME = "key_first_start_time";
    private static final String KEY_APP_FIRST_START_CHANNEL = "key_first_start_channel";
    private static final String KEY_APP_FIRST_START_VERSION = "key_first_start_version";

    private static final String VERSION_UPDATE_DOWNLOADED_APK_VERSION = "version_update_downloaded_apk_version";
    public static void setUpdateGuideTimeInfo(String info){
        versionConfig.putString(KEY_VERSION_UPDATE_GUIDE_TIME, info);
    }

    /**
     * 清除所有信息，请慎用
     */
    public static void clearAllData() {
        // Removes every key, including the first-start records, so getNewUserFirstStart reads true
        // again and the first-start getters return null until they are written again.
        versionConfig.clear();
    }

    /**
     * 取出引导升级时间记录
     */
    public static String getUpdateGuideTimeInfo(String defValue) {
        return versionConfig.getString(KEY_VERSION_UPDATE_GUIDE_TIME, defValue);
    }

    /**
     * 记录新用户首次启动
     */
    public static void setNewUserFirstStart(boolean info){
        versionConfig.putBoolean(KEY_NEW_USER_FIRST_START, info);
    }

    /**
     * 取出新用户
     */
    public static boolean getNewUserFirstStart() {
        // Defaults to true when the key has never been written, so a fresh install counts as a new
        // user until false is stored.
        return versionConfig.getBoolean(KEY_NEW_USER_FIRST_START, true);
    }

    /**
     * 记录当前版本的首次启动
     */
    public static void setVersionFirstStart(boolean info){
        // Formats the version-number resource with the current version name, then puts that into
        // the key template. If the inner format gives X, the key is "first_start_X_app_key".
        // getVersionFirstStart must build the key the same way, or the flag stored here is never
        // read back.
        String key = String.format(KEY_VERSION_FIRST_START_APP_KEY, String.format(Core.context().getString(ResourceIds.news_common_versionnum), SystemUtils2.getAppVersionName()));
        versionConfig.putBoolean(key, info);
    }

    /**
     * 取出当前版本的首次启动
     */
    public static boolean getVersionFirstStart(boolean defValue) {
        // Builds the same key as setVersionFirstStart. For a version with nothing stored it
        // returns defValue.
        String key = String.format(KEY_VERSION_FIRST_START_APP_KEY, String.format(Core.context().getString(ResourceIds.news_common_versionnum), SystemUtils2.getAppVersionName()));
        return versionConfig.getBoolean(key, defValue);
    }

    /**
     * 记录当前版本首次启动app的时间
     */
    public static void setVersionFirstStartTime(long info){
        // A single fixed key, not one per version, so each write replaces the previous time.
        versionConfig.putLong(KEY_VERSION_FIRST_START_TIME, info);
    }

    /**
     * 取出当前版本首次启动app的时间
     */
    public static long getVersionFirstStartTime(long defValue) {
        return versionConfig.getLong(KEY_VERSION_FIRST_START_TIME, defValue);
    }

    /**
     * 记录不再提醒升级版本
     */
    public static void setNeverRemindVersion(String info){
        versionConfig.putString(KEY_VERSION_UPDATE_GUIDE_VERSION, info);
    }
    /**
     * 删除不再提醒升级版本
     */
    public static void removeNeverRemindVersion(){
        versionConfig.remove(KEY_VERSION_UPDATE_GUIDE_VERSION);
    }

    /**
     * 取出不再提醒升级版本
     */
    public static String getNeverRemindVersion(String defValue) {
        return versionConfig.getString(KEY_VERSION_UPDATE_GUIDE_VERSION, defValue);
    }

    /**
     * 记录版本更新记录
     */
    public static void setVersionUpdateHistory(String info){
        versionConfig.putString(VERSION_UPDATE_HISTORY, info);
    }

    /**
     * 取出版本更新记录
     */
    public static String getVersionUpdateHistory(String defValue) {
        return versionConfig.getString(VERSION_UPDATE_HISTORY, defValue);
    }

    /**
     * 记录App第一次启动的时间
     */
    public static void setAppFirstStartTime(String info){
        versionConfig.putString(KEY_APP_FIRST_START_TIME, info);
    }

    /**
     * 记录App第一次启动的渠道
     */
    public static void setAppFirstStartChannel(String info){
        versionConfig.putString(KEY_APP_FIRST_START_CHANNEL, info);
    }

    /**
     * 记录App第一次启动的版本号
     */
    public static void setAppFirstStartVersion(){
        // Stores the current app version name, not a value passed in by the caller.
        versionConfig.putString(KEY_APP_FIRST_START_VERSION, SystemUtils2.getAppVersionName());
    }

    /**
     * 取出App第一次启动的时间
     */
    public static String getAppFirstStartTime() {
        // Returns null until setAppFirstStartTime has run, so a null result means no first start
        // has been recorded.
        return versionConfig.getString(KEY_APP_FIRST_START_TIME, null);
    }


    /**
     * 取出App第一次启动时的渠道信息
     */
    public static String getAppFirstStartChannel() {
        return versionConfig.getString(KEY_APP_FIRST_START_CHANNEL, null);
    }

    /**
     * 取出App第一次启动时的版本号
     */
    public static String getAppFirstStartVersion() {
        return versionConfig.getString(KEY_APP_FIRST_START_VERSION, null);
    }

    public static void setDownloadAPKVersion(String info){
        versionConfig.putString(VERSION_UPDATE_DOWNLOADED_APK_VERSION, info);
    }

    public static void removeDownloadAPKVersion(){
        versionConfig.remove(VERSION_UPDATE_DOWNLOADED_APK_VERSION);
    }

    public static String getDownloadAPKVersion(String def){
        return versionConfig.getString(VERSION_UPDATE_DOWNLOADED_APK_VERSION, def);
    }

    /**
     * True when the store holds no keys, for example right after clearAllData.
     */
    public static boolean isEmpty(){
        return versionConfig.isEmpty();
    }
}
