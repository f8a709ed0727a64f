/*
 * Base Runnable for tasks that run under one shared lock and share a static map of JSON objects
 * keyed by string. run() drives the subclass hooks: when isDataReady is false it calls prepare or
 * onSkip depending on canSend, then, if getCacheKey is non-empty, lets shouldRetry decide whether
 * onFinished runs. When data is ready it returns early if canSend is true and otherwise calls
 * onSend. Every hook except onFinished throws unless overridden, and run catches and prints any
 * exception.
 */
package com.netease.galaxy;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CachedJsonTask implements Runnable {
    /**
     * Static, so the cache and the bodies of every task's run are serialized across all instances.
     */
    static final Object lock = new Object();
    private static Map<String, JSONObject> jsonCache;

    public CachedJsonTask() {
    }

    /**
     * Created on first use; getJson and putCache call this only while holding the lock.
     */
    protected static Map<String, JSONObject> getCache() {
        return jsonCache == null ? (jsonCache = new HashMap<String, JSONObject>()) : jsonCache;
    }

    public final Context getContext() {
        return GalaxyApi.getContext();
    }

    protected boolean isDataReady() {
        throw new NullPointerException();
    }

    protected boolean canSend() {
        throw new NullPointerException();
    }

    protected boolean onSkip() {
        throw new NullPointerException();
    }

    protected void prepare() {
        throw new NullPointerException();
    }

    protected void onSend() {
        throw new NullPointerException();
    }

    protected void onFinished() {
    }

    protected String getCacheKey() {
        throw new NullPointerException();
    }

    /**
     * A null or empty key returns null without touching the map.
     */
    protected JSONObject getJson(String key) {
        synchronized (lock) {
            if (TextUtils.isEmpty(key))
                return null;
            JSONObject json = getCache().get(key);
            return json;
        }
    }

    /**
     * A null or empty key or a null object is ignored, and storing the same object again under a
     * key is skipped.
     */
    protected void putCache(String key, JSONObject json) {
        synchronized (lock) {
            if ((TextUtils.isEmpty(key)) || (json == null))
                return;
            if (getCache().get(key) == json)
                return;
            getCache().put(key, json);
        }
    }

    protected boolean shouldRetry() {
        throw new NullPointerException();
    }

    /**
     * The finally block still calls onFinished after an exception if the flag was already set, for
     * example when prepare succeeded and shouldRetry then threw.
     */
    public final void run() {
        synchronized (lock) {
            // true while onFinished() is due
            boolean flag = false;
            try {
                if (!isDataReady()) {
                    if (canSend()) {
                        prepare();
                        flag = true;
                    } else {
                        onSkip();
                    }
                    if (!TextUtils.isEmpty(getCacheKey()))
                        flag = shouldRetry();
                } else {
                    if (canSend()) {
                        return;
                    }
                    onSend();
                    flag = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (flag) {
                    onFinished();
                }
            }
        }
    }
}
