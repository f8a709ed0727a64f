/*
 * Implements an in-process event bus. register scans an object's own declared methods for
 * NTReceiverFun and files one NTReceiverInfo per method under its event type. A second map
 * remembers which types each object joined, so unregister can find and remove its entries.
 * sendEvent packs its varargs into a pooled NTDataSet and queues the event on a per-thread
 * SendingThreadState. Only the outermost send on a thread drains that queue, so sends made from
 * inside receivers are handled afterwards, in order, and not recursively. Each event goes to a
 * snapshot of its receivers, and ThreadPosterManager runs each one now or posts it to another
 * thread.
 */
package com.netease.cm.core.event;

import android.content.Context;
import android.os.Looper;

import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.receiver.NTReceiverFun;
import com.netease.cm.core.event.receiver.NTReceiverInfo;
import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.SortedCopyOnWriteArrayList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NTImpl extends NT {
    private final String TAG = "NR EVENT"; 
    /**
     * Maps an event type to its receivers. Dispatch follows the order that
     * SortedCopyOnWriteArrayList.addReversedOrder gives them.
     */
    private Map<String,
            SortedCopyOnWriteArrayList<NTReceiverInfo>> mReceivers = new ConcurrentHashMap<>();
    /**
     * Maps a registered object to the event types it joined. Only unregisterInner reads it, to
     * find which receiver lists hold that object.
     */
    private Map<Object, List<String>> mReceiverTypes = new ConcurrentHashMap<>();
    private NTDataSetPool mDataSetPool = NTDataSetPool.getInstance();
    private ThreadPosterManager mThreadPosterManager = ThreadPosterManager.getInstance();
    /**
     * A ThreadLocal gives each sending thread its own queue and flags, created lazily on first
     * use, so those fields need no locking.
     */
    private ThreadLocal<SendingThreadState>
            mCurrentSendingThreadState =
            new ThreadLocal<SendingThreadState>() {
                @Override
                protected SendingThreadState initialValue() {
                    return new SendingThreadState();
                }
            };

    /**
     * 发送消息线程的信息类
     */
    class SendingThreadState {
        final List<NTEventInfo> eventQueue = new ArrayList<>();
        boolean isCanceled = false;
        /**
         * isSending is true while this thread is draining its queue. isMainThread records, at the
         * start of a drain, whether the drain runs on the main looper.
         */
        boolean isSending;
        boolean isMainThread;

        public void enqueue(NTEventInfo eventInfo) {
            eventQueue.add(eventInfo);
        }
    }

    private void registerInner(Object object) {
        Class<?> clazz = object.getClass();

        // getDeclaredMethods sees only methods declared in the object's own class, so annotated
        // methods inherited from a superclass are not registered.
        Method[] methods = clazz.getDeclaredMethods();
        List<String> types = null;
        // If the object was registered before, its existing type list is reused. Registering the
        // same object twice therefore adds each of its methods again, and each one is invoked
        // twice per event.
        if (mReceiverTypes.containsKey(object)) {
            types = mReceiverTypes.get(object);
        } else {
            types = new CopyOnWriteArrayList<>();
            mReceiverTypes.put(object, types);
        }
        boolean hasFun = false;
        for (Method method : methods) {
            NTLog.d(TAG, "registerInner(NRImpl.java:62)--->>: method=" + method.toString());
            NTReceiverFun receiverFun = method.getAnnotation(NTReceiverFun.class);
            NTLog.d(TAG, "registerInner(NRImpl.java:63)--->>: receiverFun = " + receiverFun);
            if (receiverFun != null) {
                hasFun = true;
                String type = receiverFun.type();
                int threadMode = receiverFun.threadMode();
                int priority = receiverFun.priority();
                boolean aborted = receiverFun.aborted();
                types.add(type);
                // Lets private receiver methods be invoked through reflection later.
                method.setAccessible(true);
                NTLog.d(TAG, "registerInner(NRImpl.java:75)--->>: " + "mReceivers = " + mReceivers.toString());
                NTLog.d(TAG, "registerInner(NRImpl.java:75)--->>: " + "eventType=" + type +
                        ":threadMode="
                        + threadMode +
                        ":priority=" + priority +
                        ":aborted+" + aborted);
                if (mReceivers.containsKey(type)) {
                    mReceivers.get(type)
                            .addReversedOrder(new NTReceiverInfo(type, object, method, threadMode, priority, aborted));
                } else {
                    SortedCopyOnWriteArrayList<NTReceiverInfo> receivers =
                            new SortedCopyOnWriteArrayList<>();
                    receivers.addReversedOrder(new NTReceiverInfo(type, object, method, threadMode, priority, aborted));
                    mReceivers.put(type, receivers);
                    NTLog.d(TAG, "registerInner(NRImpl.java:83)--->>: ");
                }
            }
        }
        // An object with no annotated method is dropped from the map, so a later unregister of it
        // finds nothing and does nothing.
        if (!hasFun) {
            mReceiverTypes.remove(object);
        }
    }

    @Override
    public void register(Object object) {
        registerInner(object);
    }

    @Override
    public void unregister(Object object) {
        unregisterInner(object);
    }

    @Override
    public void sendEvent(Context context, String eventType, INTCallback callback, Object... data) {

        NTDataSet NTDataSet = mDataSetPool.obtain();
        // No data gives an empty set and a single value goes in through putObj. Two or more values
        // are read as key/value pairs: ("id", 5, "name", "x") gives two entries, while three
        // values throw.
        if (data == null || data.length == 0) {
        } else if (data.length == 1) {
            NTDataSet.putObj(data[0]);
        } else {
            if (data.length % 2 != 0) {
                throw new IllegalArgumentException("sendEvent data must be pairs. eg: sendEvent(1, " +
                        "callback, key1, value1, key2, value2)");
            }
            for (int i = 0; i < data.length; i += 2) {
                NTDataSet.put(data[i], data[i + 1]);
            }
        }
        NTLog.d(TAG, "type=" + eventType + ":callback=" +
                (callback == null ? "null" : callback.toString())
        + ":dataSet" + NTDataSet.toString());
        sendEventInner(context, eventType, NTDataSet, callback);
    }

    @Override
    public void sendEvent(Context context, String eventType, Object... data) {
        // Sends the event without a callback.
        sendEvent(context, eventType, null, data);
    }

    /**
     * 唯一的入口SendEvent
     * @param context
     * @param eventType
     * @param NTDataSet
     * @param callback
     */
    public void sendEventInner(Context context, String eventType, NTDataSet NTDataSet, final INTCallback callback) {
        SendingThreadState
                sendingThreadState = mCurrentSendingThreadState.get();
        // The event is always queued first. Only a call that finds no drain in progress on this
        // thread goes on to process the queue. For example, if a receiver of "x" sends "y" on the
        // same thread, "y" waits until every receiver of "x" has been dispatched.
        sendingThreadState.enqueue(new NTEventInfo(context, eventType, NTDataSet, callback));
        NTLog.d(TAG, "sendingThreadState.isSending = " + sendingThreadState.isSending);
        if (!sendingThreadState.isSending) {
            // The thread check is made once per drain, and every event in the drain is dispatched
            // using that value.
            sendingThreadState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
            sendingThreadState.isSending = true;
            if (sendingThreadState.isCanceled) {
                NTLog.d(TAG, "sendingThreadState.isCanceled = true");
                return;
            }
            List<NTEventInfo> eventQueue = sendingThreadState.eventQueue;
            try {
                while (!eventQueue.isEmpty()) {
                    // remove(0) takes events first-in, first-out, while nested sends keep
                    // appending to the same list during the loop.
                    sendSingleEventBy(eventQueue.remove(0), sendingThreadState);
                }
            } finally {
                sendingThreadState.isMainThread = false;
                sendingThreadState.isSending = false;
            }
        }
    }

    /**
     * 入口funSendEvent 依据目标线程调用method
     *
     * @param eventInfo
     * @param state
     */
    private void sendSingleEventBy(NTEventInfo eventInfo, SendingThreadState state) {
        if (eventInfo == null || state == null) {
            return;
        }
        NTLog.d(TAG, "sendSingleEventBy(NRImpl.java:172)--->>: " + eventInfo.toString());
        // Dispatch works on a copy, so registrations or unregistrations made during dispatch do
        // not change who receives this event.
        List<NTReceiverInfo> registerReceivers = new ArrayList<>();
        List<NTReceiverInfo> receiverInfos = mReceivers.get(eventInfo.type);
        if (receiverInfos != null && !receiverInfos.isEmpty()) {
            registerReceivers.addAll(receiverInfos);
        }
        NTLog.d(TAG, "sendSingleEventBy(NRImpl.java:180)--->>: " + "registerReceivers = " + registerReceivers.toString());
        if (registerReceivers.isEmpty()) {
            return;
        }
        int receiverSize = registerReceivers.size();
        for (int i = 0; i < receiverSize; i++) {
            NTReceiverInfo receiverInfo = registerReceivers.get(i);
            mThreadPosterManager.dsipatchEventToReceiver(receiverInfo, eventInfo, state.isMainThread);
            // The aborted flag comes from the annotation, so a receiver declared aborted stops
            // every receiver after it, whether it ran inline or was only posted.
            if (receiverInfo.isAborted()) {
                break;
            }
            if (state.isCanceled) {
                break;
            }
        }
    }

    private void unregisterInner(Object object) {
        List<String> receiverTypes = mReceiverTypes.get(object);
        if (receiverTypes != null) {
            int typeSize = receiverTypes.size();
            for (int i = 0; i < typeSize; i++) {
                String type = receiverTypes.get(i);
                List<NTReceiverInfo> receiverList = mReceivers.get(type);
                Iterator<NTReceiverInfo> iterator = receiverList.listIterator();
                while (iterator.hasNext()) {
                    NTReceiverInfo receiverInfo = iterator.next();
                    // Entries are matched by identity, not equals, so only this exact instance's
                    // receivers are removed.
                    if (receiverInfo.getReceiver() == object) {
                        receiverList.remove(receiverInfo);
                    }
                }
            }
            // Removing the entry makes any later unregister of the same object a no-op.
            mReceiverTypes.remove(object);
        }
    }
}
