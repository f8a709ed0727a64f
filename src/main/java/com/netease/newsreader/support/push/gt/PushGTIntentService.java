/*
 * Receives Getui SDK callbacks as a GTIntentService subclass. Most callbacks only log; the
 * client-id and pass-through-message callbacks fetch the app's PushSender from the Support
 * singleton and forward to it under the PUSH_GT category, doing nothing when no sender is
 * available.
 */
package com.netease.newsreader.support.push.gt;

import android.content.Context;

import app.push.PushSender;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;

/**
 * 继承GTIntentService接收来自个推的消息
 * onReceiveMessageData 处理透传消息
 * onReceiveClientId 接收cid
 * onReceiveOnlineState cid离线上线通知
 * onReceiveCommandResult 各种事件处理回执
 */
public class PushGTIntentService extends GTIntentService {

    private String logTag = "NR_PUSH_PushGTIntentService";

    private PushSender getReceiver() {
        // Looked up on every call rather than cached, so it reflects whatever callback the Support
        // service holds at that moment and may be null.
        return Support.getInstance().getServiceInstance().getCallback();
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // Logs the content, or "null" when the SDK passes no message; nothing else is done.
        NTLog.i(logTag, "onNotificationMessageArrived -> " + (gtNotificationMessage == null ? "null" : gtNotificationMessage.getContent()));
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        NTLog.i(logTag, "onNotificationMessageClicked -> " + (gtNotificationMessage == null ? "null" : gtNotificationMessage.getContent()));
    }

    @Override
    public void onReceiveClientId(Context context, String appid) {
        NTLog.i(logTag, "onReceiveClientId -> cid = " + appid);
        PushSender loadedProduct = getReceiver();
        if (loadedProduct != null) {
            // The new client id is handed to setTag together with the context.
            loadedProduct.setTag(NRPushCategory.PUSH_GT, context, appid);
        }
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        NTLog.i(logTag, "onReceiveCommandResult -> " + gtCmdMessage);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        // Raw bytes that are turned into a String with the platform default charset before being
        // passed to deleteTag.
        byte[] payload = msg.getPayload();
        String pkgName = msg.getPkgName();
        String cid = msg.getClientId();
        // Logs the ids and package name but not the payload.
        NTLog.i(logTag, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = "
                + messageid + "\npkg = " + pkgName + "\ncid = " + cid);
        PushSender loadedProduct = getReceiver();
        if (loadedProduct != null) {
            loadedProduct.deleteTag(NRPushCategory.PUSH_GT, context, new String(payload));
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        NTLog.i(logTag, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        NTLog.i(logTag, "onReceiveServicePid -> " + pid);
    }
}
