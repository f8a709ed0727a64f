package com.netease.cloudmusic.reactnative

import android.view.View

/**
 * Layout and draw events of a root's children, fed to the LCP performer.
 */
interface ReactLayoutInfoListener {
    fun onChildLayout(child: View?, extraInfo: Map<Any, Any>)

    fun onChildDraw(child: View?, extraInfo: Map<Any, Any>)

    fun setLcpStopTime(stopTime: Long)
}
