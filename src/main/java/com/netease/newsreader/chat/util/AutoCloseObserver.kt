/*
 * Wraps a LiveData observer that detaches itself. It subscribes on construction, passes each value
 * to accept, and removes itself once accept returns true or close is called.
 */
package com.netease.newsreader.chat.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.io.Closeable

class AutoCloseObserver<T>(private val liveData: LiveData<T>, lifecycleOwner: LifecycleOwner?,
                           private val accept: (v: T) -> Boolean) : Observer<T>, Closeable {

    init {
        lifecycleOwner?.let {
            liveData.observe(it, this)
        } ?: liveData.observeForever(this)
    }

    override fun close() {
        liveData.removeObserver(this)
    }

    override fun onChanged(t: T) {
        if (accept.invoke(t)) {
            close()
        }
    }

}
