/*
 * Base class for tasks that pass a token to a callback while holding the activity and the listener
 * only weakly, so a pending task does not keep either of them reachable.
 */
package com.netease.urs;

import android.app.Activity;

import com.netease.urs.err.URSException;

import java.lang.ref.WeakReference;

public abstract class WeakCallbackTask<T> {
    protected final WeakReference<Activity> activityRef;
    protected final WeakReference<ResultCallback<?>> listenerRef;

    public WeakCallbackTask(WeakReference<Activity> activityRef, ResultCallback<?> listener) {
        this.activityRef = activityRef;
        listenerRef = new WeakReference<>(listener);
    }

    public void notifyError(URSException testException) {
        // Does nothing once the listener has been collected.
        final ResultCallback<?> ref = listenerRef.get();
        if (ref != null) {
            ref.onError(testException);
        }
    }

    abstract public void dispatch(String token, ResultCallback<T> view);

}
