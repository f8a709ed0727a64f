/*
 * Receives Xiaomi MiPush callbacks and routes them to the app-wide PushSender under the Xiaomi
 * category. A clicked notification's content goes to unbindAlias, and an arrived notification's
 * content goes to deleteTag. A successful register result supplies the push id to setTag.
 * Pass-through messages and other command results are accepted but do nothing.
 */
package com.netease.newsreader.support.push.xm;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.push.PushSender;

import java.util.List;

public class PushXMReceiver extends PushMessageReceiver {

    /**
     * Public, static and non-final log tag shared by every callback in this receiver.
     */
    public static String TAG="NR_PUSH__PushXMReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Null messages are ignored. The content string is passed on as is, even when it is null
        // or empty.
        if(null != message){
            String msg = message.getContent();
            PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
            NTLog.i(TAG,"onNotificationMessageClicked msg=" + msg + " callback=" + pushSender);
            if (pushSender != null) {
                pushSender.unbindAlias(NRPushCategory.PUSH_XM, context, msg);

            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        NTLog.i(TAG,"onNotificationMessageArrived");
        // Same null guard as the click handler; the content is logged before the PushSender
        // lookup.
        if(null != message){
            String msg = message.getContent();
            NTLog.i(TAG,"onNotificationMessageArrived msg=" + msg);
            PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
            if (pushSender != null) {
                pushSender.deleteTag(NRPushCategory.PUSH_XM, context, msg);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        NTLog.i(TAG,"onReceiveRegisterResult");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The push id is the first command argument, or null when the list is null or empty. For
        // arguments ["id1", "x"] it is "id1".
        String pushId = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        NTLog.i(TAG,"pushId=" + pushId);
        if ("register".equals(command)) {
            // Only a "register" command with result code 0 and a non-empty id reaches setTag. A
            // nonzero code or a missing id is logged above and then goes no further.
            if (message.getResultCode() == 0L && !TextUtils.isEmpty(pushId)) {
                PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
                if (pushSender != null) {
                    pushSender.setTag(NRPushCategory.PUSH_XM, context, pushId);
                }
            }
        }
    }
}
