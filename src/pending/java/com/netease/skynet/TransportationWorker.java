/*
 * Routes messages by business key to listeners. register binds a key to one body type and a set of
 * listeners. dispatch converts the body to that type and posts a delivery to each listener on the
 * main thread. A message for a key with no registration is stashed and replayed when a matching
 * register call arrives. The type map and the listener map are kept in step, and unregister clears
 * both when a key's last listener goes. observe ties a registration to a LifecycleOwner so that it
 * is removed on destroy.
 */
package com.netease.skynet;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class TransportationWorker implements MessageWorker {

    /**
     * The set is backed by a ConcurrentHashMap, so dispatch can add entries while register is
     * iterating and removing.
     */
    private Set<SkyNetBeans.StashMessage> stashMessages = Collections.newSetFromMap(new ConcurrentHashMap<SkyNetBeans.StashMessage, Boolean>());

    /**
     * Each key maps to exactly one body type; a later register call with a different type is
     * refused.
     */
    private ConcurrentHashMap<String, Class> bizClasses = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, Set<SkyNet.ResultCallback>> listenersByBiz = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public <D> void register(String biz, @NonNull Class<D> type, SkyNet.ResultCallback<D> listener) {
        // Accepted only if the key is new or the type matches; for example, after registering with
        // String.class, a register with Integer.class goes to the warning branch.
        if (!bizClasses.containsKey(biz) || type.equals(bizClasses.get(biz))) {
            // A fresh listener set is made when either map lacks the key; otherwise the listener
            // joins the existing set, and registering the same listener twice keeps one entry.
            if (!bizClasses.containsKey(biz) || !listenersByBiz.containsKey(biz)) {
                bizClasses.put(biz, type);
                Set<SkyNet.ResultCallback> listeners = new HashSet<>();
                listeners.add(listener);
                listenersByBiz.put(biz, listeners);
            } else {
                listenersByBiz.get(biz).add(listener);
            }
            // 将之前暂存的Stash拿出来刷一遍
            if (null != stashMessages && stashMessages.size() > 0) {
                Iterator<SkyNetBeans.StashMessage> stashIterator = stashMessages.iterator();
                while (stashIterator.hasNext()) {
                    SkyNetBeans.StashMessage stash = stashIterator.next();
                    if (null != stash && TextUtils.equals(biz, stash.getBiz())) {
                        // The replay passes the stored timestamp, and dispatch returns true once
                        // the key is registered, so every stash for this key is removed here.
                        if (dispatch(stash.getBiz(), stash.getId(), stash.getBody(), stash.getExtra(), stash.getTs())) {
                            stashIterator.remove();// Remove the stash message once it is delivered
                        }
                    }
                }
            }
        } else {
            SkyNetUtils.warn("register, class type error, origin:", bizClasses.get(biz), "target:", type);
        }
    }

    @Override
    public <D> void observe(String biz, Class<D> type, SkyNet.ResultCallback<D> listener, LifecycleOwner target) {
        // Returns without registering when the owner is missing or already DESTROYED, so no
        // listener is added that could never be removed.
        if (null == target || null == target.getLifecycle()
                || Lifecycle.State.DESTROYED == target.getLifecycle().getCurrentState()) {
            return;
        }
        register(biz, type, listener);
        // On ON_DESTROY the listener is unregistered, which also drops the key when it was the
        // last one.
        target.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void onDestroy() {
                unregister(biz, listener);
            }
        });
    }

    @Override
    public boolean dispatchMap(String biz, String id, Map<String, Object> body0, Map<String, Object> extra0) {
        // Both maps are serialized to JSON, and a timestamp of 0 makes dispatch use the current
        // time.
        return dispatch(biz, id, SkyNetUtils.toJson(body0), SkyNetUtils.toJson(extra0), 0);
    }

    @Override
    public <D> void unregister(String biz, SkyNet.ResultCallback<D> listener) {
        if (listenersByBiz.containsKey(biz)) {
            final Set<SkyNet.ResultCallback> listeners = listenersByBiz.get(biz);
            if (null != listeners) {
                listeners.remove(listener);
            }
            // Removing both entries makes later dispatches for this key go back to being stashed.
            if (null == listeners || listeners.size() == 0) {
                bizClasses.remove(biz);
                listenersByBiz.remove(biz);
            }
        }
    }

    @Override
    public boolean dispatch(final String biz, final String id, final String body, String extra, long ts) {
        // The message is stashed until register is called for this key, and false tells the caller
        // it was not delivered.
        if (!bizClasses.containsKey(biz) || !listenersByBiz.containsKey(biz)) {
            stashMessages.add(new SkyNetBeans.StashMessage(biz, id, body, extra, ts));// Keep message if is not ready
            return false;
        } else {
            Class<?> type = bizClasses.get(biz);
            Object body0 = body;
            // String bodies pass through unchanged; any other type is parsed from JSON into the
            // registered class.
            if (!String.class.equals(type)) {
                body0 = SkyNetUtils.fromJson(body, type);
            }
            // A timestamp of 0 is replaced by the current time, for example in calls made through
            // dispatchMap.
            ts = 0 != ts ? ts : System.currentTimeMillis();
            // Notify to all the current listeners
            if (null != type && type.isInstance(body0)) {
                final Set<SkyNet.ResultCallback> listeners = listenersByBiz.get(biz);
                final Envelope envelope = Envelope.of(id, body0, ts);
                if (null != listeners && null != envelope) {
                    for (final SkyNet.ResultCallback listener : listeners) {
                        // Each listener gets its own task on the main looper, so callbacks run
                        // later on the main thread and not on the dispatching thread.
                        mainHandler.post(() -> deliver(listener, envelope));
                    }
                }
            }
            return true;
        }
    }

    private static void deliver(SkyNet.ResultCallback listener, Envelope envelope) {
        try {
            listener.onMessage(envelope);
        } catch (ClassCastException ex) {
            SkyNetUtils.error(ex.getMessage());
        }
    }
}
