package com.netease.cm.core.lifecycle;

/**
 * A listener that ignores every event; subclasses override the ones they need.
 */
public class SimpleLifecycleListener implements Lifecycle.Listener {

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
