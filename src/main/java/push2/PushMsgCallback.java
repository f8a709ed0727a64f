/*
 * Receives callbacks from the push SDK for every vendor channel and routes them into the app.
 * isEnabled and isSupported answer from server config flags, and only for Getui. bindAlias handles
 * a Getui wake-up, unbindAlias opens PushActivity for a clicked Xiaomi notification, setTag stores
 * changed push IDs and triggers a device info upload, and deleteTag forwards message payloads to
 * PushManager2 by channel. Each method ignores categories it does not name.
 */
package push2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.community.biz.config.ConfigDefault;
import com.netease.community.biz.push.newpush.PushActivity;
import com.netease.newsreader.support.push.NRPushCategory;

import app.privacy.PrivacyManager;
import app.push.PushSender;
import app.serverconfig.ServerConfigManager2;
import push.wakeup.WakeUpHelper;

/**
 * 推送的回调函数
 */
public class PushMsgCallback implements PushSender {

    @Override
    public boolean isEnabled(NRPushCategory category) {
        // Getui is the only category that can report enabled; every other category gets false.
        if (NRPushCategory.PUSH_GT == category) {
            return ServerConfigManager2.getInstance().isDisabledFlagOff();
        }
        return false;
    }

    @Override
    public boolean isSupported(NRPushCategory category) {
        // Support follows the same pattern: only Getui, and only while the server flag is on.
        if (NRPushCategory.PUSH_GT == category) {
            return ServerConfigManager2.getInstance().isEnabledFlagOn();
        }
        return false;
    }

    /**
     * 推送唤醒回调
     *
     * @param from 唤醒来源
     */
    @Override
    public void bindAlias(NRPushCategory category, Context context, String from) {
        NTLog.i("NR_PUSH_PushMsgCallback", "onPushWakeUp: " + " category=" + category.toString() + " from=" + from);
        // Only a Getui wake-up refreshes the privacy mode and records the wake-up. Failures in
        // these two calls are logged rather than thrown back into the SDK.
        if (NRPushCategory.PUSH_GT == category) {
            try {
                PrivacyManager.INSTANCE.refreshMode();
                WakeUpHelper.onActivityWakedUp("GTPushActivity", from);
            } catch (Exception e) {
                NTLog.e("NR_PUSH_PushMsgCallback", e);
            }
        }
    }

    @Override
    public void unbindAlias(NRPushCategory category, Context context, String msg) {
        NTLog.i("NR_PUSH_PushMsgCallback", "onNotificationMessageClicked: msg=" + msg + " category=" + category.toString());
        // Only Xiaomi clicks are handled. The raw message goes into the template_activity_data
        // extra, which PushManager2.getBeanPushFromIntent reads before any other source.
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        if (NRPushCategory.PUSH_XM == category) {
            Bundle poststatus_bundle = new Bundle();
            poststatus_bundle.putString("template_activity_data",
                    msg);
            Intent intent = new Intent();
            intent.setClass(context, PushActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(poststatus_bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 保存各推送平台的pushId，变化时上报设备信息
     *
     * @param pushId  pushId
     */
    @Override
    public void setTag(NRPushCategory category, Context context, String pushId) {
        NTLog.d("NR_PUSH_PushMsgCallback", "category: " + category.name() + ", pushId: " + pushId);
        // Each branch stores the ID only when it is non-empty and differs from the saved one, and
        // then uploads device info. For example, a Huawei ID that arrives again with the same
        // value causes no upload. Categories without a branch are ignored.
        if (NRPushCategory.PUSH_GT == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getGTPushId())) {
                ConfigDefault.setGTPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_SKYNET == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getSkyNetPushId())) {
                ConfigDefault.setSkyNetPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_HONOR == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getHonorPushId())) {
                ConfigDefault.setHonorPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_HW == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getHWPushId())) {
                ConfigDefault.setHWPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_OPPOP == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getOPPOPushId())) {
                ConfigDefault.setOPPOPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_XM == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getXMPushId())) {
                ConfigDefault.setXMPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        } else if (NRPushCategory.PUSH_VIVO == category) {
            if (!TextUtils.isEmpty(pushId) && !pushId.equals(ConfigDefault.getVivoPushId())) {
                ConfigDefault.setVivoPushId(pushId);
                PushManager2.refreshDevicesInfo();
            }
        }
    }

    /**
     * 按推送平台分发消息
     *
     * @param jsonString 消息体
     */
    @Override
    public void deleteTag(NRPushCategory category, Context context, String jsonString) {
        // Getui and the self channel go through full display handling, with platform labels
        // "getui" and "self". Xiaomi payloads only produce arrival statistics, and other
        // categories are dropped.
        if (NRPushCategory.PUSH_GT == category) {
            PushManager2.dealGTPushMsg(jsonString);
        } else if (NRPushCategory.PUSH_SKYNET == category) {
            PushManager2.dealSelfPushMsg(jsonString);
        } else if (NRPushCategory.PUSH_XM == category) {
            PushManager2.dealXiaomiPushMsg(jsonString);
        }
    }
}
