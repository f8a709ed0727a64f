/*
 * Lets a coroutine continuation wait for the catalyst instance that is delivered when React Native
 * init finishes, whichever of the two calls happens first.
 */
package com.netease.cloudmusic.reactnative.engine

import com.facebook.react.CatalystEventListener
import com.facebook.react.bridge.CatalystInstance
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class InitFinishedWaiter : CatalystEventListener {
    private var continuation: Continuation<CatalystInstance?>? = null
    private var initFinished = false
    private var catalystInstance: CatalystInstance? = null

    @Synchronized
    fun awaitCatalystInstance(cont: Continuation<CatalystInstance?>) {
        // The continuation is stored before the flag is checked, so a waiter that arrives after
        // init is resumed at once with the cached instance.
        continuation = cont
        if (initFinished) {
            cont.resume(catalystInstance)
        }
    }

    @Synchronized
    override fun onInitFinished(catalyst: CatalystInstance?) {
        // The instance is cached so that later awaitCatalystInstance calls can be resumed without
        // another event.
        initFinished = true
        catalystInstance = catalyst
        continuation?.resume(catalyst)
    }
}
