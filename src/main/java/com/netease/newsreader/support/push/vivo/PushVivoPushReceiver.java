/*
 * Receives vivo push callbacks. A clicked notification is only logged. A non-empty registration id
 * is forwarded to the app-wide PushSender under the vivo category, together with the callback's
 * context.
 */
package com.netease.newsreader.support.push.vivo;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.PushSender;

public class PushVivoPushReceiver extends OpenClientPushMessageReceiver {
    private String vivoTag = "NR_PUSH__PushVivoPushReceiver";

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null message logs an empty string instead of calling getSkipContent on null.
        NTLog.i(vivoTag, "onNotificationClicked, message=" + (msg == null ? "" : msg.getSkipContent()));
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        NTLog.i(vivoTag, "onReceiveRegId: " + regId);
        // Null or empty ids are ignored. If no PushSender is returned, the id is logged above but
        // not forwarded.
        if (!TextUtils.isEmpty(regId)) {
            PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
            if (pushSender != null) {
                pushSender.setTag(NRPushCategory.PUSH_VIVO, context, regId);
            }
        }
    }
}
