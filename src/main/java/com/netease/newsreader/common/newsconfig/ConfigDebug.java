package com.netease.newsreader.common.newsconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.cm.core.Core;

/**
 * The debug settings, kept in the "config_debug" preferences. DebugConfig reads them, and only in a
 * debug build for the host and http ones. Keys: "host_type" (host_type_release, host_type_test,
 * host_type_pre or host_type_qa_test), "host_list" (JSON: host name to the list of addresses it
 * resolves to), "use_http", "device_id_reset", "video_scale_type", "skip_verify_code",
 * "galaxy_req_body_encrypt", "net_no_wifi" and "ui_automator_request".
 */
public class ConfigDebug {
    private static SharedPreferences prefs() {
        return Core.context().getSharedPreferences("config_debug", Context.MODE_PRIVATE);
    }

    public static long getDeviceIdReset(long defValue) {
        return prefs().getLong("device_id_reset", defValue);
    }

    public static int getDebugVideoScaleType(int defValue) {
        return prefs().getInt("video_scale_type", defValue);
    }

    public static String getHostType(String defValue) {
        return prefs().getString("host_type", defValue);
    }

    public static void setHostType(String hostType) {
        prefs().edit().putString("host_type", hostType).apply();
    }

    public static String getHostListStr() {
        return prefs().getString("host_list", "");
    }

    public static void setHostListStr(String hostList) {
        prefs().edit().putString("host_list", hostList).apply();
    }

    public static boolean getUseHttp(boolean defValue) {
        return prefs().getBoolean("use_http", defValue);
    }

    public static void setUseHttp(boolean useHttp) {
        prefs().edit().putBoolean("use_http", useHttp).apply();
    }

    public static boolean getDebugSkipVerifyCode() {
        return prefs().getBoolean("skip_verify_code", false);
    }

    public static void setDebugSkipVerifyCode(boolean skip) {
        prefs().edit().putBoolean("skip_verify_code", skip).apply();
    }

    public static boolean getEnableGalaxyReqBodyEncrypt(boolean defValue) {
        return prefs().getBoolean("galaxy_req_body_encrypt", defValue);
    }

    public static void setEnableGalaxyReqBodyEncrypt(boolean enable) {
        prefs().edit().putBoolean("galaxy_req_body_encrypt", enable).apply();
    }

    public static boolean getNetNoWifi(boolean defValue) {
        return prefs().getBoolean("net_no_wifi", defValue);
    }

    public static boolean getUIAutomatorRequestEnable() {
        return prefs().getBoolean("ui_automator_request", false);
    }
}
