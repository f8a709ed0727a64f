package com.netease.galaxy;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Follows the app process: coming to the foreground resumes the Galaxy session, going to the
 * background pauses it.
 */
class AppLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        GalaxyCore.resumeSession();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        GalaxyCore.pauseSession();
    }
}
