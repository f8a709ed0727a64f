/*
 * Relays child layout and draw events to the host's LCP performer through a weak reference. Once
 * the host is collected, the events are silently dropped.
 */
package com.netease.cloudmusic.reactnative

import android.view.View
import java.lang.ref.WeakReference

internal class LayoutInfoForwarder internal constructor(rnHost: RNHost) : ReactLayoutInfoListener {
    private val hostRef = WeakReference<RNHost>(rnHost)

    override fun onChildLayout(child: View?, extraInfo: Map<Any, Any>) {
        hostRef.get()?.getLcpPerformer()?.pushLayoutView(child, extraInfo)
    }

    override fun onChildDraw(child: View?, extraInfo: Map<Any, Any>) {
        hostRef.get()?.getLcpPerformer()?.pushLcpView(child, extraInfo)
    }

    /**
     * The stop time is ignored.
     */
    override fun setLcpStopTime(stopTime: Long) {
    }
}
