/*
 * Wraps a plain callback as a ReactInstanceManager listener. The callback runs on each context
 * initialization, and when removeAfterInit is set the listener unregisters itself after the first
 * run.
 */
package com.netease.cloudmusic.reactnative

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext

internal class ReactContextInitListener(
    private val callback: (() -> Unit),
    private val removeAfterInit: Boolean,
    private val host: RNHost
) :
    ReactInstanceManager.ReactInstanceEventListener {
    override fun onReactContextInitialized(context: ReactContext?) {
        callback.invoke()
        if (removeAfterInit) {
            host.getReactInstanceManager()?.removeReactInstanceEventListener(this)
        }
    }

}
