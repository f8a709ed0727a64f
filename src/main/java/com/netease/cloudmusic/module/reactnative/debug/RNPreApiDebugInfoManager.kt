/*
 * Routes pre-API load events to the RNPreApiDebugCallback registered under each identify string.
 * It also remembers which identify last reported each urlKey, so that hitApi, which gets only the
 * key, can still find a callback. Every notifier does nothing when no callback is registered for
 * its identify. onRelease drops both the callback and every urlKey mapped to that identify.
 */
package com.netease.cloudmusic.module.reactnative.debug

import java.util.concurrent.ConcurrentHashMap

object RNPreApiDebugInfoManager {

    private val callbackMap = ConcurrentHashMap<String, RNPreApiDebugCallback>()

    private val identifyUrlMap = ConcurrentHashMap<String, String>()


    fun startLoadApi(identify: String) {
        callbackMap[identify]?.onStartLoadApi(identify)
    }

    fun notConfigLoadApi(identify: String) {
        callbackMap[identify]?.notConfigLoadApi(identify)
    }

    fun notOpenLoadApi(identify: String) {
        callbackMap[identify]?.notOpenLoadApi(identify)
    }

    fun loadApiState(
        identify: String,
        urlKey: String,
        state: RNLoadApiState,
        message: String? = null
    ) {
        callbackMap[identify]?.onApiLoadCallback(
            identify,
            urlKey,
            state,
            message
        )
        // The urlKey is mapped even when no callback is registered, and a later report of the same
        // urlKey under another identify overwrites the mapping.
        identifyUrlMap[urlKey] = identify
    }

    fun hitApi(urlKey: String) {
        val identify = identifyUrlMap[urlKey] ?: return
        callbackMap[identify]?.hitApi(urlKey)
    }

    fun loadApiCountOut(identify: String, preCount: Int, postCount: Int) {
        callbackMap[identify]?.loadApiCountOut(identify, preCount, postCount)
    }

    fun onRelease(identify: String) {
        callbackMap.remove(identify)
        identifyUrlMap.run {
            // An explicit iterator lets matching entries be removed during the same pass.
            val iterator = iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.value == identify) {
                    iterator.remove()
                }
            }
        }
    }

    fun registerCallback(identify: String, callback: RNPreApiDebugCallback) {
        callbackMap[identify] = callback
    }
}
