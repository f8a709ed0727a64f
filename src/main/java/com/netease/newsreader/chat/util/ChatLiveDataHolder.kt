/*
 * Makes LiveData deliver each value as a one-time event. setValue raises a shared pending flag,
 * and every wrapped observer clears it atomically before handling the value, so only the first
 * observer to run receives it.
 */
package com.netease.newsreader.chat.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/** Delivers each value set at most once across its observers. */
class ChatLiveDataHolder<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    private fun dispatchIfPending(observer: Observer<in T>, value: T) {
        if (pending.compareAndSet(true, false)) {
            observer.onChanged(value)
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            dispatchIfPending(observer, it)
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // The flag is raised before super.setValue because that call dispatches to active
        // observers right away.
        pending.set(true)
        super.setValue(value)
    }
}
