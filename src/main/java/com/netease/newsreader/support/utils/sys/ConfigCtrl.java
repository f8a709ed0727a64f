/*
 * Reads build switches and metadata by key through AssetPropertiesReader. A switch counts as on
 * unless its value is the "nr_gone" marker. The channel and patch id getters fall back to
 * "netease" when the value is empty, and the branch and build date getters return the raw value,
 * which may be null.
 */
package com.netease.newsreader.support.utils.sys;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.Core;

import app.util3.AssetPropertiesReader;

/**
 * 强开解析工具类
 */
public class ConfigCtrl {

    public static final String FLAGCTRL = "nr_gone";

    /**
     * For example, "nr_gone" returns false, while "1", a missing key or any exception returns
     * true.
     */
    public static boolean checkFlagCtrl(Context context, String key) {
        try {
            String ctrlStr = getFlagCtrl(context, key);
            boolean isNeedCtrl = FLAGCTRL.equals(ctrlStr);
            return !isNeedCtrl;
        } catch (Exception e) {
            return true;
        }
    }

    private static String getFlagCtrl(Context context, String key) {
        return AssetPropertiesReader.getProperty(context, key);
    }

    public static String getChannelId(Context context) {
        String channelId = getFlagCtrl(context, "channel_id");
        // A null or empty value falls back to "netease".
        return TextUtils.isEmpty(channelId) ? "netease" : channelId;
    }

    public static boolean isAvatarBuild() {
        Context context = Core.context();
        boolean ret;
        // Without a context this returns false, which is the opposite of checkFlagCtrl's default
        // of true.
        if (context != null) {
            ret = checkFlagCtrl(context, "avatar_build");
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * 获取google play 验签控制参数
     */
    public static boolean getGooglePlayVerifyCtrl(Context context) {
        return checkFlagCtrl(context, "base_config_google_play_verify");
    }

    /**
     * 获取push开启功能控制参数
     */
    public static boolean getPushCtrl(Context context) {
        return checkFlagCtrl(context, "base_config_push");
    }

    /**
     * 获取push开关控制参数
     */
    public static boolean getPushSwitchCtrl(Context context) {
        return checkFlagCtrl(context, "base_config_push_switch");
    }

    /**
     * 获取update升级控制参数
     */
    public static boolean getUpdateCtrl(Context context) {
        return checkFlagCtrl(context, "base_config_update");
    }

    public static String getBranchName(Context context) {
        String branchName = getFlagCtrl(context, "branch_name");
        return branchName;
    }

    public static String getBuildDate(Context context) {
        String buildTime = getFlagCtrl(context, "build_time");
        return buildTime;
    }

    public static String getPatchBuildId(Context context) {
        String channelId = getFlagCtrl(context, "patch_build_id");
        // Uses the same "netease" fallback as getChannelId.
        return TextUtils.isEmpty(channelId) ? "netease" : channelId;
    }
}
