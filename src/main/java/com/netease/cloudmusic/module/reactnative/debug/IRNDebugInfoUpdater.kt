/*
 * Defines a debug status source. updateDebugInfo writes the message and then the code into the
 * shared debugInfo, and then notifies every observer.
 */
package com.netease.cloudmusic.module.reactnative.debug

interface IRNDebugInfoUpdater {

    val debugInfo: RNDebugInfo

    fun addObserver(observer: IRNDebugInfoObserver)

    fun removeObserver(observer: IRNDebugInfoObserver)

    fun dispatchObserve()

    fun onDestroy()

    fun updateDebugInfo(code: DebugInfoCode, message: String) {
        val debugInfo = debugInfo
        debugInfo.messageInfo = message
        debugInfo.code = code
        dispatchObserve()
    }
}
