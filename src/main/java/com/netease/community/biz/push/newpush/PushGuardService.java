/*
 * Service with no behaviour of its own. onBind returns null, so there is no interface to bind to.
 */
package com.netease.community.biz.push.newpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * PushGuard守护服务
 */
public class PushGuardService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
