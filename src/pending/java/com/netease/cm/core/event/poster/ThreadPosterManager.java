/*
 * A process-wide singleton that decides which thread runs event receivers and result callbacks.
 * Both dispatch methods compare the mode each one needs with whether the caller is on the main
 * thread. If they already match, the target runs at once on the calling thread. Otherwise it is
 * handed to the main-thread or background poster created in the constructor. Receiver modes come
 * from NTReceiverInfo, and callback modes come from an NTThreadMode annotation on the callback's
 * result method.
 */
package com.netease.cm.core.event.poster;

import android.content.Context;
import android.os.Looper;

import com.netease.cm.core.event.INTCallback;
import com.netease.cm.core.event.NTDataSet;
import com.netease.cm.core.event.NTEventInfo;
import com.netease.cm.core.event.NTPendingEvent;
import com.netease.cm.core.event.NTThreadMode;
import com.netease.cm.core.event.receiver.NTReceiverInfo;
import com.netease.cm.core.log.NTLog;

import java.lang.reflect.Method;

public class ThreadPosterManager {
    private static final String TAG = "ThreadPosterManager";
    private MainThreadPoster mainThreadPoster;
    private BackGroundThreadPoster backGroundThreadPoster;
    private static ThreadPosterManager mInstance;
    private ThreadPosterManager() {
        mainThreadPoster = new MainThreadPoster();
        backGroundThreadPoster = new BackGroundThreadPoster();
    }

    /**
     * The instance is created lazily, and the class lock is taken only while it is still null.
     */
    public static ThreadPosterManager getInstance() {
        if (mInstance == null) {
            synchronized (ThreadPosterManager.class) {
                if (mInstance == null) {
                    mInstance = new ThreadPosterManager();
                }
            }
        }
        return mInstance;
    }

    public void dispatchNRCallback(Context context, INTCallback callback, String msg, NTDataSet NTDataSet) {
        if (callback == null) {
            return;
        }

        // A thread without a looper has a null myLooper, so it counts as a background thread here.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        Method resultMethod = null;
        try {
            // getDeclaredMethod searches only the callback's own class. If result is inherited, or
            // the lookup fails, the stack trace is printed and mode 0 applies.
            resultMethod = callback.getClass().getDeclaredMethod("result", String.class, NTDataSet.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Mode 0, the value when no annotation is found, makes the callback run on the calling
        // thread.
        int threadMode = 0;
        if (resultMethod != null) {
            NTThreadMode anno = resultMethod.getAnnotation(NTThreadMode.class);
            if (anno != null) {
                threadMode = anno.value();
            }
        }

        // 1: main thread, 2: background thread, otherwise the calling thread
        switch (threadMode) {
            case 1:
                if (isMainThread) {
                    callback.result(msg, NTDataSet);
                } else {
                    mainThreadPoster.postNREventCallback(callback, msg, NTDataSet);
                }
                break;
            case 2:
                if (isMainThread) {
                    backGroundThreadPoster.postNREventCallback(context, callback, msg, NTDataSet);
                } else {
                    callback.result(msg, NTDataSet);
                }
                break;
            default:
                callback.result(msg, NTDataSet);
                break;
        }
    }

    /**
     * 根据注册者需要执行的线程去执行循环体。
     * @param receiverInfo
     * @param eventInfo
     * @param isMainThread
     */
    public void dsipatchEventToReceiver(NTReceiverInfo receiverInfo,
                                 NTEventInfo eventInfo,
                                 boolean isMainThread){
        // isMainThread is passed in from the sender's drain state and not checked again here. Any
        // mode other than 0, 1 or 2 matches no case, so that receiver is not invoked.
        int receiverNeedThreadMode = receiverInfo.getThreadMode();
        NTLog.i(TAG, "receiverNeedThreadMode = " + receiverNeedThreadMode);
        // 0: calling thread, 1: main thread, 2: background thread
        switch (receiverNeedThreadMode) {
            case 0:
                receiverInfo.invokeReceiverMethod(eventInfo);
                break;
            case 1:
                if (isMainThread) {
                    receiverInfo.invokeReceiverMethod(eventInfo);
                } else {
                    // NTPendingEvent.obtain pairs the receiver and the event for the poster. The
                    // main-thread poster recycles the pair after invoking the receiver.
                    mainThreadPoster.enqueue(NTPendingEvent.obtain(receiverInfo, eventInfo));
                }
                break;
            case 2:
                if (isMainThread) {
                    backGroundThreadPoster.enqueue(NTPendingEvent.obtain(receiverInfo, eventInfo));
                } else {
                    receiverInfo.invokeReceiverMethod(eventInfo);
                }
                break;
        }
    }
}
