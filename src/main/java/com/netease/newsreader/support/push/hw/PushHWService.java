/*
 * Receives callbacks from the Huawei HMS push SDK. Each incoming message is written to the log
 * field by field and nothing else is done with it. A new token is forwarded to the app-wide
 * PushSender under the Huawei category, with the service itself as context.
 */
package com.netease.newsreader.support.push.hw;

import android.os.Bundle;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.push.NRPushCategory;

import app.push.PushSender;

public class PushHWService extends HmsMessageService {
    public String hwTag="NR_PUSH__PushHWService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){
        NTLog.i(hwTag,"onMessageReceived is called");
        // Guards the long log line below, which reads many getters of the message.
        if (remoteMessage == null) {
            NTLog.w(hwTag,"Received message entity is null!");
            return;
        }

        NTLog.i(hwTag,"[getData: " + remoteMessage.getData()
                + ", getFrom: " +  remoteMessage.getFrom()
                + ", getTo: " + remoteMessage.getTo()
                + ", getMessageId: " + remoteMessage.getMessageId()
                + ", getSendTime: " + remoteMessage.getSentTime()
                + ", getDataMap: " + remoteMessage.getDataOfMap()
                + ", getMessageType: " + remoteMessage.getMessageType()
                + ", getTtl: " + remoteMessage.getTtl()
                + ", getToken: " + remoteMessage.getToken()
                +" ]");

    }
    @Override
    public void onNewToken(String tokenId, Bundle bundle){
        // The base class handles the token first; only then is it logged and forwarded.
        super.onNewToken(tokenId,bundle);
        NTLog.i(hwTag,"onReceivePushId -> HWPushId = "+tokenId);
        // Unlike the Honor and vivo handlers, there is no emptiness check here, so any token, even
        // an empty one, reaches setTag whenever getCallback returns a PushSender.
        PushSender pushSender = Support.getInstance().getServiceInstance().getCallback();
        if (pushSender != null) {
            pushSender.setTag(NRPushCategory.PUSH_HW,this,tokenId);
        }
    }
}
