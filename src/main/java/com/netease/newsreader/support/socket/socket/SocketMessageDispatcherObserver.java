/*
 * Lifecycle observer that, when its owner reaches ON_DESTROY, calls removeListener on the
 * dispatcher with the stored key and callback; all three fields must be set before that event
 * arrives.
 */
package com.netease.newsreader.support.socket.socket;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.netease.newsreader.support.socket.NTESocketManager;

/**
 * 监听生命周期，如果生命周期结束，移除监听管理表中对应监听
 */
class SocketMessageDispatcherObserver implements LifecycleObserver {

    String key;

    NTESocketManager.PackageListener callback;

    SocketListeners dispatcher;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        dispatcher.removeListener(key, callback);
    }
}
