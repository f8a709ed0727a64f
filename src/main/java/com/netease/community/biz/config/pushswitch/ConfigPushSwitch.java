/*
 * Static getter and setter pairs for push-notification switches. Each pair uses one key constant
 * and passes straight to a single shared PushSwitchConfigManager. Getters return the caller's
 * default when the manager does so for an unset key. The key strings are what the values are
 * stored under, so renaming one stops values saved under the old string from being read.
 */
package com.netease.community.biz.config.pushswitch;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.push6.PushSwitchConfigManager;

public class ConfigPushSwitch implements IPatchBean {
    /**
     * The one shared manager behind every switch here, created when the class loads.
     */
    private static PushSwitchConfigManager defaultConfig = new PushSwitchConfigManager();
    private static final String KEY_SETTING_PUSH_AT_YOU = "key_setting_push_at_you";
    private static final String KEY_SETTING_PUSH_COMMENT = "comment_push_enable";
    private static final String KEY_SETTING_PUSH_LIKE = "like_push_enable";
    private static final String KEY_SETTING_PUSH_SUBSCRIBE = "subscribe_push_enable";
    private static final String KEY_SETTING_PUSH_SUBSCRIBE_CONTENT = "subscribe_content_push_enable";

    /**
     * Read and written by getPushStatus and setPushStatus, not by any setting-named method.
     */
    private static final String KEY_PUSH_EDIT = "key_push_edit";
    private static final String KEY_SETTING_PUSH_PRIVATE_CHAT = "private_chat_push_enable";
    private static final String KEY_SETTING_PUSH_GROUP_CHAT = "group_chat_push_enable";

    public static boolean getSettingLikePush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_LIKE, defValue);
    }

    public static void setSettingLikePush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_LIKE, info);
    }

    public static boolean getSettingCommentPush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_COMMENT, defValue);
    }

    public static void setSettingCommentPush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_COMMENT, info);
    }

    public static boolean getSettingAtYouPush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_AT_YOU, defValue);
    }

    public static void setSettingAtYouPush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_AT_YOU, info);
    }

    public static boolean getSettingSubscribePush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_SUBSCRIBE, defValue);
    }

    public static void setSettingSubscribePush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_SUBSCRIBE, info);
    }

    public static boolean getSettingSubscribeContentPush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_SUBSCRIBE_CONTENT, defValue);
    }

    public static void setSettingSubscribeContentPush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_SUBSCRIBE_CONTENT, info);
    }

    /**
     * Reads the same switch that setPushStatus writes, under KEY_PUSH_EDIT.
     */
    public static boolean getPushStatus(boolean defValue) {
        return defaultConfig.getSwitch(KEY_PUSH_EDIT, defValue);
    }

    public static void setPushStatus(boolean info) {
        defaultConfig.setSwitch(KEY_PUSH_EDIT, info);
    }

    public static boolean getSettingPrivateChatPush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_PRIVATE_CHAT, defValue);
    }

    public static void setSettingPrivateChatPush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_PRIVATE_CHAT, info);
    }

    public static boolean getSettingGroupChatPush(boolean defValue) {
        return defaultConfig.getSwitch(KEY_SETTING_PUSH_GROUP_CHAT, defValue);
    }

    public static void setSettingGroupChatPush(boolean info) {
        defaultConfig.setSwitch(KEY_SETTING_PUSH_GROUP_CHAT, info);
    }
}
