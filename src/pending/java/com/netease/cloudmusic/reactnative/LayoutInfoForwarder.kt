package com.netease.cloudmusic.reactnative

import android.view.View
import com.facebook.react.ReactInstanceManager
import java.lang.ref.WeakReference

/**
 * Holds the host weakly. Once it is collected, or when it has no lcpPerformer, layout and draw
 * events are silently dropped.
 */
internal class LayoutInfoForwarder internal constructor(rnHost: RNHost) : ReactInstanceManager.ReactLayoutInfoListener {
    private val hostRef = WeakReference<RNHost>(rnHost)

    override fun onChildLayout(child: View?, extraInfo: Map<Any, Any>) {
        hostRef.get()?.lcpPerformer?.pushLayoutView(child, extraInfo)
    }

    override fun onChildDraw(child: View?, extraInfo: Map<Any, Any>) {
        hostRef.get()?.lcpPerformer?.pushLcpView(child, extraInfo)
    }

    override fun setLcpStopTime(stopTime: Long) {
    }
}
