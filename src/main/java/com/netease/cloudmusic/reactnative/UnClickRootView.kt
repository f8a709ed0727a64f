/*
 * React root view that still runs the base touch handling but reports each touch as unhandled.
 */
package com.netease.cloudmusic.reactnative

import android.content.Context
import android.view.MotionEvent

import com.facebook.react.ReactRootView

class UnClickRootView(context: Context) : ReactRootView(context) {
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        super.onTouchEvent(ev)
        return false
    }
}
