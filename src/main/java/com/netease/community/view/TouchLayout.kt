package com.netease.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * A FrameLayout that shows every touch event to a listener before dispatching it to its children;
 * a listener that returns true consumes the event.
 */
class TouchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var dispatchTouchListener: ((View, MotionEvent) -> Boolean)? = null

    fun setDispatchTouchListener(listener: ((View, MotionEvent) -> Boolean)?) {
        dispatchTouchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (dispatchTouchListener?.invoke(this, ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
