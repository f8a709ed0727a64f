package com.netease.newsreader.chat.album

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Gallery layer that watches touches without taking them: a press reaches onDown, and a
 * horizontal move longer than the touch slop reaches onSwipe (negative toward the start).
 */
class GestureContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var gestureListener: AlbumGestureListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    internal fun setGestureListener(listener: AlbumGestureListener?) {
        gestureListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                gestureListener?.onDown(ev)
            }
            MotionEvent.ACTION_UP -> {
                val dx = ev.x - downX
                if (abs(dx) > touchSlop) {
                    gestureListener?.onSwipe(if (dx > 0) -1 else 1)
                }
            }
        }
        return false
    }
}
