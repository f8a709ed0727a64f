/*
 * A Handler bound to the main looper that runs work handed over from other threads. enqueue posts
 * a pooled NTPendingEvent, which handleMessage unpacks to invoke the receiver method.
 * postNREventCallback wraps a call to the callback's result in a Runnable and posts it. The two
 * what codes keep these message kinds apart, and messages with any other code are ignored.
 */
package com.netease.cm.core.event.poster;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTEventInfo;
import com.netease.cm.core.event.NTPendingEvent;
import com.netease.cm.core.event.receiver.NTReceiverInfo;

public class MainThreadPoster extends Handler {
    private final int NR_PENDING_EVENT = 1;
    private final int NR_RUNNABLE = 2;
    public MainThreadPoster() {
        // Binding to the main looper makes every message run on the main thread, whichever thread
        // constructed the poster.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case NR_PENDING_EVENT:
                handleNRPendingEvent(msg);
                break;
            case NR_RUNNABLE:
                Runnable runnable = (Runnable) msg.obj;
                runnable.run();
                break;
        }
    }


    private void handleNRPendingEvent(Message msg){
        Object object = msg.obj;

        if (object instanceof NTPendingEvent) {
            NTPendingEvent pendingEvent = (NTPendingEvent) object;
            NTReceiverInfo nRIDataItem = pendingEvent.receiverInfo;
            NTEventInfo nRDataItem = pendingEvent.eventInfo;
            // If the receiver is an Activity that has already been destroyed, the method is not
            // invoked.
            boolean isActDestroyed = nRIDataItem.isActivity() && ((Activity)nRIDataItem.getReceiver()).isDestroyed();
            if (isActDestroyed) {
                return;
            }
            // 优化：如果注册者是activity，就看下activity是否已经销毁，如果已经销毁了，那么就不执行method方法了
            nRIDataItem.invokeReceiverMethod(nRDataItem);
            // The pending event goes back to the pool that NTPendingEvent.obtain draws from, so it
            // must not be used after this call.
            NTPendingEvent.recycle(pendingEvent);
        }
    }

    public void postNREventCallback(final INTCallback callback, final String msg,
                                    final NTDataSet NTDataSet){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.result(msg, NTDataSet);
            }
        };
        // Message.obtain reuses a pooled Message instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = runnable;
        message.what = NR_RUNNABLE;
        sendMessage(message);
    }

    public void enqueue(NTPendingEvent pendingEvent){
        Message message = Message.obtain();
        message.obj = pendingEvent;
        message.what = NR_PENDING_EVENT;
        sendMessage(message);
    }
}
