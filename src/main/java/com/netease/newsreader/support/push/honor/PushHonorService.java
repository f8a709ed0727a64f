/*
 * Receives callbacks from the Honor push SDK. An incoming message is only written to the log. A
 * new token is handed to the app-wide PushSender under the Honor category, with the service itself
 * as context.
 */
package com.netease.newsreader.support.push.honor;

import android.text.TextUtils;

import com.hihonor.push.sdk.HonorMessageService;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;

import app.push.PushSender;
import push.task.HonorPushMessage;

public class PushHonorService extends HonorMessageService {
    /**
     * Log tag used by both callbacks here; it is an instance field, not a constant.
     */
    public String honorTag = "NR_PUSH__PushHonorService";

    @Override
    public void onMessageReceived(HonorPushMessage message) {
        NTLog.i(honorTag, "onMessageReceived is called");
        // A null message is logged as a warning and ignored, so getMsgId and getContent below
        // never run on null.
        if (message == null) {
            NTLog.w(honorTag, "Received message entity is null!");
            return;
        }
        NTLog.i(honorTag, "[GetMessage msgId: " + message.getMsgId() + ", content: " + message.getContent());
    }

    @Override
    public void onNewToken(String honorPushToken) {
        NTLog.i(honorTag, "handle refresh push pushToken -> HonorPushToken = " + honorPushToken);
        // Null or empty tokens are skipped. The PushSender is fetched again on each token and may
        // be null, in which case the token is not forwarded.
        if (!TextUtils.isEmpty(honorPushToken)) {
            PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
            if (pushSender != null) {
                pushSender.setTag(NRPushCategory.PUSH_HONOR, this, honorPushToken);
            }
        }
    }

}
