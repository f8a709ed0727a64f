package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.Core;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import app.settings.ConfigManager;

/**
 * Message center values in the "message_center" preferences: when the system-push guides were
 * last shown, the create time of the newest follower already seen, and the new-follower count.
 */
public class ConfigMessageCenter implements IPatchBean {
    /**
     * Created on first use of the class, so Core.context() must already be available.
     */
    static ConfigManager messageCenterConfig = new ConfigManager(Core.context(), 1, "message_center");

    private static final String KEY_REPLY_SYSTEM_PUSH_GUIDE_TIME = "reply_system_push_guide_time";
    private static final String KEY_SUPPORT_SYSTEM_PUSH_GUIDE_TIME = "support_system_push_guide_time";
    private static final String KEY_NEW_FOLLOWER_NUMBER_PREFIX = "new_follower_number_";

    public static long getReplySystemPushGuideTimeStamp() {
        return messageCenterConfig.getLong(KEY_REPLY_SYSTEM_PUSH_GUIDE_TIME, 0L);
    }

    public static void setReplySystemPushGuideTimeStamp(long time) {
        messageCenterConfig.putLong(KEY_REPLY_SYSTEM_PUSH_GUIDE_TIME, time);
    }

    public static long getSupportSystemPushGuideTimeStamp() {
        return messageCenterConfig.getLong(KEY_SUPPORT_SYSTEM_PUSH_GUIDE_TIME, 0L);
    }

    public static void setSupportSystemPushGuideTimeStamp(long time) {
        messageCenterConfig.putLong(KEY_SUPPORT_SYSTEM_PUSH_GUIDE_TIME, time);
    }

    /**
     * 0 until a time has been stored under the key.
     */
    public static long getNewFollowerCreateTime(String key) {
        return messageCenterConfig.getLong(key, 0L);
    }

    public static void setNewFollowerCreateTime(String key, long createTime) {
        messageCenterConfig.putLong(key, createTime);
    }

    public static void setNewFollowerNumberMyNotify(String userId, int number) {
        messageCenterConfig.putInt(KEY_NEW_FOLLOWER_NUMBER_PREFIX + userId, number);
    }
}
