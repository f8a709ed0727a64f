/*
 * Ends a ViewOriginMediaView's binding when its lifecycle owner is destroyed; every other event is
 * ignored.
 */
package com.netease.newsreader.chat.session.basic.medianew.gallery

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

//当Lifecycle销毁时调用ViewOriginMediaView#unbind，并移除自身的观察
internal class OriginMediaLifecycleObserver(private val view: ViewOriginMediaView) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            view.unbind()
            // Deregistering right after unbind means the observer acts at most once per
            // registration.
            source.lifecycle.removeObserver(this)
        }
    }

}
