/*
 * Logs every app lifecycle event under one tag and forwards only resume and pause to the
 * AppPauseResumeManager singleton, so that manager sees whole-app foreground and background
 * changes. The annotated methods fire only after an instance is registered with a Lifecycle
 * through addObserver.
 */
package com.netease.newsreader.common.base.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.cm.core.log.NTLog;

import appstate.AppPauseResumeManager;

/**
 * 处理APP生命周期
 */
public class NRApplicationObserver implements LifecycleObserver {

    /**
     * Shared log tag for all six callbacks.
     */
    private static String TAG = "NRApplicationObserver";

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        NTLog.i(TAG, "Lifecycle.Event.ON_CREATE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        NTLog.i(TAG, "Lifecycle.Event.ON_START");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        NTLog.i(TAG, "Lifecycle.Event.ON_RESUME");
        // Resume and pause are the only events with an effect beyond logging.
        AppPauseResumeManager.getInstance().onAppResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        NTLog.i(TAG, "Lifecycle.Event.ON_PAUSE");
        AppPauseResumeManager.getInstance().onAppPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        NTLog.i(TAG, "Lifecycle.Event.ON_STOP");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        NTLog.i(TAG, "Lifecycle.Event.ON_DESTROY");
    }

}
