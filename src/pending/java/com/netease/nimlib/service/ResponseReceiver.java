/*
 * Wakes the UI process with a broadcast: wakeUi sends an explicit broadcast to this receiver, and
 * when onReceive runs it asks BizManager to wake the UI.
 */
package com.netease.nimlib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.nimlib.biz.BizManager;
import com.netease.nimlib.log.core.base.NimLog;

/**
 * UI唤醒接收器：通过广播唤醒UI进程
 */

public class ResponseReceiver extends BroadcastReceiver {

    public static void wakeUi(Context context) {
        if (null == context) {
            NimLog.pushError("Push awake UI by Broadcast failed, as context is null");// 打点留档
            return;// Context为空则停止操作
        }

        // The intent names this receiver class directly, so only this component receives it.
        final Intent intent = new Intent(context, ResponseReceiver.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            NimLog.pushInfo("Push awake UI by Broadcast success, UI process run!");// 打点留档
            // Any Throwable from the wake-up is caught and ignored, so the receiver itself never
            // throws.
            BizManager.getInstance().wakeUpUi();// 触发唤醒UI进程
        } catch (Throwable t) {
            // No handle
        }
    }
}
