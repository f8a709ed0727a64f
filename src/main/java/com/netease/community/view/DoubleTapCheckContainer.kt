/*
 * Detects a double tap from ACTION_DOWN events before they reach the children. A first down posts
 * an empty delayed handler message, which serves as a 300 ms timer. A second down while that
 * message is still pending is a double tap if it lands near the first down and the container has
 * not moved in its window. A double tap goes to onDoubleTapListener; every other down is recorded
 * and dispatched normally.
 */
package com.netease.community.view

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import kotlin.math.abs
import com.netease.cm.core.utils.DensityUtils

/**
 * 用于判断双击操作
 * */
class DoubleTapCheckContainer : FrameLayout {
    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = DensityUtils.dpToPxRounded(50f)
    private var lastEvent: MotionEvent? = null

    // 记录上次按下时控件在窗口中的位置
    private var lastWindowLocation = PointF()

    private val locationInWindow = IntArray(2)

    private var lastDownPoint: PointF? = null

    var onDoubleTapListener: OnDoubleTapListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Each axis is checked on its own, so the area is a square rather than a circle: with a 150 px
     * slop, offsets of 100 and 160 exceed it.
     */
    private fun exceedsTouchSlop(a: PointF, b: PointF): Boolean {
        return abs(a.x - b.x) > touchSlop || abs(a.y - b.y) > touchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // The container's window position lets a second down be rejected when the container
            // itself moved between the two downs, even if the finger stayed still on screen.
            getLocationInWindow(locationInWindow)
            val current = PointF(locationInWindow[0].toFloat(), locationInWindow[1].toFloat())
            if (!handler.hasMessages(100)) {
                handler.sendEmptyMessageDelayed(100, 300)
            } else {
                handler.removeMessages(100)
                lastDownPoint?.let {
                    val point = PointF(ev.rawX, ev.rawY)
                    if (!exceedsTouchSlop(it, point) && !exceedsTouchSlop(current, lastWindowLocation)) {
                        // 忽略top touch event传递下来是原事件
                        if (lastEvent == null || lastEvent?.downTime != ev.downTime) {
                            // Returning here skips super.dispatchTouchEvent and the recording
                            // below, so children never see this down. With no listener, the down
                            // is reported as not consumed.
                            return onDoubleTapListener?.onDoubleTap(ev.rawX, ev.rawY) ?: false
                        }
                    }
                }
            }
            lastDownPoint = PointF(ev.rawX, ev.rawY)
            lastWindowLocation = current
            lastEvent?.recycle()
            lastEvent = MotionEvent.obtain(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    interface OnDoubleTapListener {
        fun onDoubleTap(rawX: Float, rawY: Float): Boolean
    }

    companion object
}
