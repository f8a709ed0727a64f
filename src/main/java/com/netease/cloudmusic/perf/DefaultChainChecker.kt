/*
 * Tracks whether a measurement chain is still valid. Once it is invalidated it stays invalid, and
 * only the first invalidation notifies the callback. The state is created lazily on first access,
 * so count, page and the constructor callback only take effect then, and setCallback also forces
 * that creation. invalidateIfTimedOut compares an elapsed time with maxTime.
 */
package com.netease.cloudmusic.perf

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import app.util.LogUtils

class DefaultChainChecker constructor(
    val count: Int,
    val page: String,
    private val maxTime: Long,
    val callback: InvalidationState.Callback2? = null
) {

    private val lazyData: Lazy<InvalidationState> = lazy {
        InvalidationState(count, page, callback)
    }

    /**
     * The check is strict. With maxTime 30000, an elapsed time of 30000 returns false, while 30001
     * invalidates the chain and returns true.
     */
    fun invalidateIfTimedOut(elapsedTime: Long): Boolean {
        val isTimedOut = elapsedTime > maxTime
        if (isTimedOut) {
            invalidate()
        }
        return isTimedOut
    }

    fun getData(): InvalidationState {
        return lazyData.value
    }

    fun isValid(): Boolean {
        return getData().isValid()
    }

    fun setCallback(callback: InvalidationState.Callback2) {
        getData().setCallback(callback)
    }

    fun invalidate() {
        getData().invalidate()
    }

    class InvalidationState(
        private val maxActivity: Int,
        private val mainPageName: String,
        private var callback: Callback2?
    ) {

        interface Callback2 {
            fun onInvalidated()
        }

        private val invalid = AtomicBoolean(false)

        private val list = ArrayList<String>()

        fun isValid(): Boolean {
            return !invalid.get()
        }

        fun setCallback(callback: Callback2?) {
            this.callback = callback
        }

        fun invalidate() {
            if (!isValid()) {
                return
            }
            LogUtils.debug("RNStartUpDelegateDefault", "DefaultChainChecker -- real set invalid")
            invalid.set(true)
            callback?.onInvalidated()
        }
    }
}
