// Stand-in for the Honor push SDK's service base; no package registry serves the SDK. No message
// or token arrives through it.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import push.task.HonorPushMessage;

public class HonorMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushMessage message) {
    }

    public void onNewToken(String token) {
    }
}
