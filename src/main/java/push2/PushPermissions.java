/*
 * Reads and writes per-type push settings keyed by integer codes 1 to 7, each mapped to one
 * ConfigPushSwitch setting, and checks the system's notification permission for the app. Reads
 * dispatch by code to a private getter and log the result. Each write stores the value, then sets
 * the global push status to true and asks PushManager2 to sync push state, and, only when asked,
 * also refreshes device info.
 */
package push2;

import androidx.core.app.NotificationManagerCompat;

import com.netease.cm.core.log.NTLog;
import com.netease.community.App;
import com.netease.community.biz.config.pushswitch.ConfigPushSwitch;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.support.utils.sys.ConfigCtrl;

import log.LogTag;

public class PushPermissions {
    public static final LogTag TAG = LogTag.create(NTTagCategory.PUSH, "PushSwitchModel");

    /**
     * Codes 1 to 7 each have their own reader; any other code reports true.
     */
    public static boolean isPermissionEnabled(int permissionType) {
        boolean enabled;
        switch (permissionType) {
            case 4:
                enabled = isCommentPushEnabled();
                NTLog.i(TAG, "app comment push permission:" + enabled);
                break;

            case 3:
                enabled = isSubscribePushEnabled();
                NTLog.i(TAG, "app follow push permission:" + enabled);
                break;

            case 5:
                enabled = isLikePushEnabled();
                NTLog.i(TAG, "app support push permission:" + enabled);
                break;

            case 7:
                enabled = isAtYouPushEnabled();
                NTLog.i(TAG, "app someone @you permission:" + enabled);
                break;

            case 1:
                enabled = isGroupChatPushEnabled();
                NTLog.i(TAG, "app group chat push permission:" + enabled);
                break;

            case 2:
                enabled = isPrivateChatPushEnabled();
                NTLog.i(TAG, "app private chat push permission:" + enabled);
                break;

            case 6:
                enabled = isSubscribeContentPushEnabled();
                NTLog.i(TAG, "app subscribe content push permission:" + enabled);
                break;

            default:
                enabled = true;
        }

        return enabled;
    }

    /**
     * If the system check throws, the error is printed and true is returned, so a failed check
     * never reads as notifications being off.
     */
    public static boolean isSystemPushEnabled() {
        try {
            NotificationManagerCompat nm = NotificationManagerCompat.from(App.getInstance());
            final boolean areNotificationsEnabled = nm.areNotificationsEnabled();
            NTLog.i(TAG, "system push permission: check:" + areNotificationsEnabled);
            return areNotificationsEnabled;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        NTLog.i(TAG, "system push permission: throwable:always true");
        return true;
    }

    private static void enablePushStatus() {
        ConfigPushSwitch.setPushStatus(true);
    }

    /**
     * Runs after every per-type write, so changing any single type, even to off, also sets the
     * global push status to true before the sync.
     */
    private static void refreshPushState() {
        enablePushStatus();
        PushManager2.getInstance().syncPushState();
    }

    private static boolean isSubscribePushEnabled() {
        // The value passed to each setting getter differs by type: the overall push control here,
        // true for @-you, false for subscribed content, and the push switch control for comment,
        // chat and like.
        return ConfigPushSwitch.getSettingSubscribePush(ConfigCtrl.getPushCtrl(App.getInstance()));
    }

    private static boolean isAtYouPushEnabled() {
        return ConfigPushSwitch.getSettingAtYouPush(true);
    }

    private static boolean isCommentPushEnabled() {
        // Logs the control value beside the stored result so both the input and the outcome of the
        // lookup show in the log.
        boolean pushSwitchCtrl = ConfigCtrl.getPushSwitchCtrl(App.getInstance());
        boolean receiveCommentPush = ConfigPushSwitch.getSettingCommentPush(pushSwitchCtrl);
        NTLog.i(TAG, "pushSwitchCtrl=" + pushSwitchCtrl + ", receiveCommentPush=" + receiveCommentPush);
        return receiveCommentPush;
    }

    private static boolean isGroupChatPushEnabled() {
        boolean pushSwitchCtrl = ConfigCtrl.getPushSwitchCtrl(App.getInstance());
        boolean receiveGroupChatPush = ConfigPushSwitch.getSettingGroupChatPush(pushSwitchCtrl);
        NTLog.i(TAG, "pushSwitchCtrl=" + pushSwitchCtrl + ", receiveGroupChatPush=" + receiveGroupChatPush);
        return receiveGroupChatPush;
    }

    private static boolean isPrivateChatPushEnabled() {
        boolean pushSwitchCtrl = ConfigCtrl.getPushSwitchCtrl(App.getInstance());
        boolean receivePrivateChatPush = ConfigPushSwitch.getSettingPrivateChatPush(pushSwitchCtrl);
        NTLog.i(TAG, "pushSwitchCtrl=" + pushSwitchCtrl + ", receivePrivateChatPush=" + receivePrivateChatPush);
        return receivePrivateChatPush;
    }

    /**
     * Reads only the overall push control flag; it consults neither the per-type settings nor the
     * system permission.
     */
    public static boolean isPushEnabled() {
        return ConfigCtrl.getPushCtrl(App.getInstance());
    }

    private static boolean isSubscribeContentPushEnabled() {
        // off unless it has been set
        return ConfigPushSwitch.getSettingSubscribeContentPush(false);
    }

    private static boolean isLikePushEnabled() {
        return ConfigPushSwitch.getSettingLikePush(ConfigCtrl.getPushSwitchCtrl(App.getInstance()));
    }

    /**
     * Example: setPushPermission(5, false, true) goes to setLikePush, which stores false, sets the
     * global push status to true, syncs push state and then refreshes device info. Codes outside 1
     * to 7 are only logged.
     */
    public static void setPushPermission(int permissionType, boolean enabled, boolean sendInfo) {
        NTLog.i(TAG, "set " + permissionType + " status " + enabled + ", and sendInfo " + sendInfo);
        switch (permissionType) {
            case 4:
                setCommentPush(enabled, sendInfo);
                break;

            case 6:
                setSubscribeContentPush(enabled, sendInfo);
                break;

            case 5:
                setLikePush(enabled, sendInfo);
                break;

            case 7:
                setAtYouPush(enabled, sendInfo);
                break;

            case 2:
                setPrivateChatPush(enabled, sendInfo);
                break;

            case 1:
                setGroupChatPush(enabled, sendInfo);
                break;

            case 3:
                setSubscribePush(enabled, sendInfo);
                break;

            default:
        }
    }

    private static void setAtYouPush(boolean status, boolean sync2SetPushStatus) {
        ConfigPushSwitch.setSettingAtYouPush(status);
        notifyPushChanged(sync2SetPushStatus);
    }

    private static void setCommentPush(boolean status, boolean sync2SetPushStatus) {
        ConfigPushSwitch.setSettingCommentPush(status);
        notifyPushChanged(sync2SetPushStatus);
    }

    private static void setSubscribePush(boolean status, boolean sync2SetPushStatus) {
        ConfigPushSwitch.setSettingSubscribePush(status);
        notifyPushChanged(sync2SetPushStatus);
    }

    private static void setGroupChatPush(boolean status, boolean sync2SetPushStatus) {
        NTLog.i(TAG, "setGroupChatPushStatus, status=" + status);

        ConfigPushSwitch.setSettingGroupChatPush(status);
        // Reads the setting back right after writing it, so the log shows what was actually
        // stored.
        NTLog.i(TAG, "setGroupChatPushStatus, result=" + ConfigPushSwitch.getSettingGroupChatPush(true));
        notifyPushChanged(sync2SetPushStatus);
    }

    private static void setPrivateChatPush(boolean status, boolean sync2SetPushStatus) {
        NTLog.i(TAG, "setPrivateChatPushStatus, status=" + status);

        ConfigPushSwitch.setSettingPrivateChatPush(status);
        NTLog.i(TAG, "setPrivateChatPushStatus, result=" + ConfigPushSwitch.getSettingPrivateChatPush(true));
        notifyPushChanged(sync2SetPushStatus);
    }

    private static void setSubscribeContentPush(boolean status, boolean sync2SetPushStatus) {
        ConfigPushSwitch.setSettingSubscribeContentPush(status);
        notifyPushChanged(sync2SetPushStatus);
    }

    private static void setLikePush(boolean status, boolean sync2SetPushStatus) {
        ConfigPushSwitch.setSettingLikePush(status);
        notifyPushChanged(sync2SetPushStatus);
    }

    /**
     * Local push state is always synced first; the device info refresh follows only when the
     * caller passed true.
     */
    private static void notifyPushChanged(boolean sync2SetPushStatus) {
        refreshPushState();
        if (sync2SetPushStatus) {
            PushManager2.refreshDevicesInfo();
        }
    }
}
