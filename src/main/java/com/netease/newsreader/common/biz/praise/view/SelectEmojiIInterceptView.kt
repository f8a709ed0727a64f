/*
 * A LinearLayout that takes over a gesture from its children once the finger moves sideways past
 * the touch slop. It does not take vertical drags or small moves. On each down it turns off the
 * host's slide gesture when the context is a SingleFragmentActivity. dispatchTouchEvent always
 * reports the event as handled.
 */
package com.netease.newsreader.common.biz.praise.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.netease.newsreader.common.base.activity.SingleFragmentActivity
import kotlin.math.abs

class SelectEmojiIInterceptView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    /**
     * Start point of the gesture, set on each down and compared on each move.
     */
    private var downX = 0f
    private var downY = 0f
    private var touchSlop = 0
    private var isIntercepting = false

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        super.dispatchTouchEvent(ev)

        // Returning true means this view keeps getting the rest of the gesture even when no child
        // handles the down.
        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                isIntercepting = false
                val context = context
                if (context is SingleFragmentActivity) {
                    context.disableSlide()
                }
            }
            MotionEvent.ACTION_UP -> {
                isIntercepting = false
            }
            MotionEvent.ACTION_MOVE -> if (!isIntercepting) {
                val dX = event.x - downX
                val dY = event.y - downY
                // Example with a slop of 8: a move of dX 12 and dY 5 is intercepted, while dX 12
                // and dY 20 is not.
                if (abs(dX) > touchSlop && abs(dX) > abs(dY)) {
                    isIntercepting = true
                    return true
                }
                //小于touchSlop不拦截
            }
            MotionEvent.ACTION_CANCEL -> {
                isIntercepting = false
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
