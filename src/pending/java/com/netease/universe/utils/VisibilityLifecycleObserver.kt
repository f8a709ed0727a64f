/*
 * Forwards an owner's resume and pause events to a visibility tracker and unregisters itself when
 * the owner is destroyed.
 */
package com.netease.universe.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import visibility.ActivityVisibilityTracker

class VisibilityLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Must be set before the first resume or pause, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tracker: ActivityVisibilityTracker

    override fun onResume(owner: LifecycleOwner) {
        tracker.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        tracker.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops the destroyed owner's lifecycle from holding this observer.
        owner.lifecycle.removeObserver(this)
    }

}
