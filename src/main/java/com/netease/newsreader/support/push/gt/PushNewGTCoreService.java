/*
 * Extends the Getui SDK's PushService to log bind, create, destroy and start-command events at
 * debug level, each before delegating to the superclass; onLowMemory only delegates. Return values
 * from the superclass are passed back unchanged.
 */
package com.netease.newsreader.support.push.gt;

import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.PushService;
import com.netease.cm.core.log.NTLog;

/**
 * 个推SDK服务
 */
public class PushNewGTCoreService extends PushService {

    public String logTag = "NR_PUSH_PushNewGTCoreService";

    @Override
    public IBinder onBind(Intent intent) {
        NTLog.d(logTag, "onBind -------");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        // The create and start-command messages repeat the tag inside the text, unlike the other
        // lifecycle logs.
        NTLog.d(logTag,logTag + " call -> onCreate -------");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        NTLog.d(logTag,"onDestroy -------");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NTLog.d(logTag, logTag + " call -> onStartCommand -------");
        return super.onStartCommand(intent, flags, startId);
    }
}
