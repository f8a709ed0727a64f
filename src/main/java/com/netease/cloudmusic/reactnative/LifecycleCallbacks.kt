/*
 * Turns an AndroidX LifecycleOwner's events into three plain callbacks. bindLifecycle registers
 * the implementer, and onStateChanged routes resume, pause and destroy while ignoring other
 * events.
 */
package com.netease.cloudmusic.reactnative

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Resume, pause and destroy of the owner a host is bound to.
 */
interface LifecycleCallbacks : LifecycleEventObserver {
    fun onResume()

    fun onPause()

    fun onDestroy()

    fun bindLifecycle(owner: LifecycleOwner) {
        // Registering after the owner has resumed makes AndroidX replay earlier events, so
        // onResume can fire at once.
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> onDestroy()
            else -> {}
        }
    }
}
