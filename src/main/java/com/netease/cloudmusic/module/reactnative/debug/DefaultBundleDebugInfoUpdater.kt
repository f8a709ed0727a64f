/*
 * Owns one mutable RNDebugInfo and an observer list. Each updateDebugInfo call rewrites that
 * object and hands the same instance to every observer in the order they were added.
 */
package com.netease.cloudmusic.module.reactnative.debug

import java.util.concurrent.CopyOnWriteArrayList

open class DefaultBundleDebugInfoUpdater : IRNDebugInfoUpdater {

    private val innerDebugInfo = RNDebugInfo()

    /**
     * Dispatch iterates over a snapshot, so registering from another thread does not break it.
     * Adding an observer twice makes it notified twice.
     */
    private val infoObserverList = CopyOnWriteArrayList<IRNDebugInfoObserver>()

    override val debugInfo: RNDebugInfo
        get() = innerDebugInfo

    override fun addObserver(observer: IRNDebugInfoObserver) {
        infoObserverList.add(observer)
    }

    override fun removeObserver(observer: IRNDebugInfoObserver) {
        infoObserverList.remove(observer)
    }

    override fun dispatchObserve() {
        for (observer in infoObserverList) {
            observer.onInfoUpdate(debugInfo)
        }
    }

    override fun onDestroy() {
        infoObserverList.clear()
    }
}
