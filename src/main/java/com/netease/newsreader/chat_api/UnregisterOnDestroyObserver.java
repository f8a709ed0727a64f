/*
 * Unregisters a chat's listener from the dispatcher when the observed lifecycle owner is
 * destroyed; all three fields must be set beforehand.
 */
package com.netease.newsreader.chat_api;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

class UnregisterOnDestroyObserver implements LifecycleObserver {
    String chatId;
    IM.MessageListener callback;
    IMMessageDispatcher dispatcher;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        dispatcher.unregisterCallback(chatId, callback);
    }
}
