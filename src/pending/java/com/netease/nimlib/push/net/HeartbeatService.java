/*
 * Each time it is started, this Android service reads a heartbeat callback from a static weak
 * reference and, if the callback still exists, calls it with true. Other code must assign the
 * reference before starting the service, or the start only logs. Binding is not offered, because
 * onBind returns null.
 */
package com.netease.nimlib.push.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.netease.nimlib.common.Callbacks;
import com.netease.nimlib.log.core.base.NimLog;

import java.lang.ref.WeakReference;

/**
 * 心跳服务：启动时回调已注册的心跳回调
 */

public class HeartbeatService extends Service {

    /**
     * Held weakly so the service does not keep the callback's owner alive; a null field or a
     * collected referent makes a start do nothing.
     */
    public static WeakReference<Callbacks.Callback<Boolean>> heartbeatCallback;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        NimLog.d("HeartbeatService", String.format("HeartbeatService onBind: %s", intent));
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NimLog.d("HeartbeatService", "HeartbeatService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NimLog.d("HeartbeatService", String.format("HeartbeatService onStartCommand: %s %s %s", intent, flags, startId));

        performHeartbeat();
        // START_NOT_STICKY tells the system not to recreate the service with a null intent after
        // it is killed, so a heartbeat only follows an explicit start.
        return START_NOT_STICKY;
    }

    /**
     * 服务中开始心跳的业务逻辑
     */
    private void performHeartbeat() {
        // Both a never-set field and a cleared reference collapse to null here.
        final Callbacks.Callback<Boolean> callback = null == heartbeatCallback ? null : heartbeatCallback.get();
        NimLog.d("HeartbeatService", String.format("HeartbeatService performHeartbeat: %s %s", callback, heartbeatCallback));
        if (null != callback) {
            NimLog.d("HeartbeatService", String.format("HeartbeatService performHeartbeat callback: %s", true));
            callback.onResult(true);
        }
    }
}
