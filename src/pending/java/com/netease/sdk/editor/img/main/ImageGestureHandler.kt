/*
 * Turns raw touch events into tap, pan and pinch-scale callbacks using a three-state machine:
 * ready, pinch and pan. A down event resets everything. A second finger enters pinch only when
 * multi-touch is enabled. Leaving the tap slop latches a flag and, with multi-touch on, enters
 * pan. Lifting one finger of a pinch drops back to pan. Each up event reports a tap or a finished
 * gesture and returns to ready.
 */
package com.netease.sdk.editor.img.main

import android.graphics.PointF
import android.view.MotionEvent
import app.image.GestureUtils

class ImageGestureHandler {
    interface GestureListener {
        fun onScale(scale: Float, focusX: Float, focusY: Float)

        fun onPan(dx: Float, dy: Float)

        fun onTap()

        fun onGestureFinished(pan: Boolean)
    }

    companion object {
        private const val STATE_READY = 0
        private const val STATE_PINCH = 1
        private const val STATE_PAN = 2
    }

    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private var state = STATE_READY
    private var inTapSlop = false
    private var lastSpan = 0f

    /**
     * This one PointF is reused. computeMidpoint mutates and returns it, so the assignment below
     * keeps the same object. The pinch focus is fixed when the second finger lands and is not
     * updated during moves.
     */
    private var midpoint = PointF()
    private var multiTouchEnabled = false

    private var listener: GestureListener? = null

    // Midpoint of the first two pointers, or (0, 0) when fewer than two are down.
    protected fun computeMidpoint(event: MotionEvent?): PointF {
        if (event != null && event.pointerCount >= 2) {
            try {
                val x = event.getX(0)
                val y = event.getY(0)
                val x1 = event.getX(1)
                val y1 = event.getY(1)
                midpoint.set((x + x1) / 2, (y + y1) / 2)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        } else {
            midpoint.set(0f, 0f)
        }
        return midpoint
    }

    /**
     * Returns true only while a pinch or pan is in progress. A down event, and a tap as a whole,
     * return false.
     */
    fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.getX(0)
                downY = event.getY(0)
                lastX = downX
                lastY = downY
                inTapSlop = false
                state = STATE_READY
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A third finger during a pinch is ignored. lastSpan becomes the baseline that the
                // next move's span is divided by.
                if (multiTouchEnabled && (state == STATE_READY || state == STATE_PAN)) {
                    state = STATE_PINCH
                    lastSpan = GestureUtils.spanOf(event)
                    midpoint = computeMidpoint(event)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The fingers still down continue as a pan. The last position is invalidated
                // because pointer index 0 may now be a different finger, which would otherwise
                // produce a jump.
                if (state == STATE_PINCH) state = STATE_PAN
                // -1 means there is no previous position to pan from on the next move.
                lastX = -1f
                lastY = -1f
            }
            MotionEvent.ACTION_MOVE -> {
                if (state == STATE_READY) {
                    // Once the finger leaves the slop it stays latched until up or cancel. With
                    // multi-touch off the state stays ready, so single-finger moves never pan.
                    if (!inTapSlop) inTapSlop = !GestureUtils.isWithinSlop(downX, downY, event.getX(0), event.getY(0))
                    if (inTapSlop && multiTouchEnabled) {
                        state = STATE_PAN
                    }
                }
                if (state == STATE_PINCH) {
                    val span = GestureUtils.spanOf(event)
                    // The factor is incremental. With lastSpan 200 and span 220, onScale receives
                    // 1.1 and the baseline becomes 220, so the next step is measured from there. A
                    // zero span is skipped, which also avoids dividing by zero.
                    if (span != 0f && lastSpan != 0f) {
                        val scale = span / lastSpan
                        listener?.onScale(scale, midpoint.x, midpoint.y)
                        lastSpan = span
                    }
                } else if (state == STATE_PAN) {
                    if (lastX != -1f && lastY != -1f) {
                        val dx = event.getX(0) - lastX
                        val dy = event.getY(0) - lastY
                        listener?.onPan(dx, dy)
                    }
                }
                // Updated on every move in every state, so the first pan delta is measured from
                // the previous move, not from the down point.
                lastX = event.getX(0)
                lastY = event.getY(0)
            }
            MotionEvent.ACTION_UP -> {
                // A tap is reported only if the finger never left the slop; the same flag is
                // what onGestureFinished receives as pan.
                if (!inTapSlop) {
                    inTapSlop = !GestureUtils.isWithinSlop(downX, downY, event.getX(0), event.getY(0))
                }
                if (!inTapSlop) {
                    listener?.onTap()
                }
                // Called on every up event, including taps, where pan is false.
                listener?.onGestureFinished(inTapSlop)
                state = STATE_READY
                inTapSlop = false
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel resets the state without notifying the listener.
                state = STATE_READY
                inTapSlop = false
            }
        }

        return state != STATE_READY
    }

    val isGesturing: Boolean
        get() {
            return state != STATE_READY
        }

    fun setListener(listener: GestureListener?) {
        this.listener = listener
    }

    fun setMultiTouchEnabled(enabled: Boolean) {
        multiTouchEnabled = enabled
    }
}
