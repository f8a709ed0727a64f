/*
 * A RelativeLayout that passes each touch event to its children first and then, if a registered
 * listener allows it, hands the same event to that listener. It also reports whether a touch lands
 * on a descendant tagged with one of three marker strings. It finds this by walking the view tree
 * and comparing each view's on-screen rectangle with the event's raw coordinates. The value
 * returned to the parent is always the children's dispatch result, so the listener can neither
 * consume nor change it.
 */
package com.netease.newsreader.chat.gift.view

import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * Des: 分发点击事件
 */
class DispatchEventLayout constructor(
    context: Context?,
    attrs: AttributeSet?
) :
    RelativeLayout(context, attrs) {

    interface EventListener2 {
        /**
         * 是否允许事件分发回调
         */
        fun canDispatch(): Boolean

        /**
         * 分发点击事件用于判断是否需要隐藏面板
         */
        fun dispatchTouchEvent(event: MotionEvent?)
    }

    /**
     * A single slot: setting a new listener replaces the old one, and null turns forwarding off.
     */
    private var eventListener: EventListener2? = null

    /**
     * 深度查找触摸点下是否有 tag 匹配的 View
     */
    private fun isTouchInTaggedView(v: View?, event: MotionEvent, tag: String?): Boolean {
        if (v == null) return false

        // The bounds test runs before the tag test, so a subtree whose root does not contain the
        // touch is never searched. Raw coordinates are screen-based, which matches
        // getLocationOnScreen.
        if (!getViewBoundsOnScreen(v).contains(event.rawX, event.rawY)) return false
        if (TextUtils.equals(tag, v.tag?.toString())) return true

        if (v is ViewGroup) {
            val count = v.childCount
            // Depth-first search that stops at the first child subtree holding a match.
            for (i in 0..<count) {
                val child = v.getChildAt(i)
                if (isTouchInTaggedView(child, event, tag)) return true
            }
        }

        return false
    }

    fun isTouchOnClickNoDismiss(event: MotionEvent): Boolean {
        return isTouchInTaggedView(this, event, "click_no_dismiss_tag")
    }

    fun isTouchOnLongPressNoDismiss(event: MotionEvent): Boolean {
        return isTouchInTaggedView(this, event, "long_press_no_dismiss_tag")
    }

    fun isTouchOnNoDismiss(event: MotionEvent): Boolean {
        return isTouchInTaggedView(this, event, "no_dismiss_tag")
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Children get the event first, so the listener still sees it even when a child has
        // consumed it.
        val dispatchReturn = super.dispatchTouchEvent(event)
        // canDispatch is asked on every event, so the listener can turn forwarding on and off as
        // its state changes.
        if (eventListener?.canDispatch() == true) {
            eventListener!!.dispatchTouchEvent(event)
        }
        return dispatchReturn
    }

    fun setEventListener(listener: EventListener2?) {
        eventListener = listener
    }

    companion object {
        /**
         * Example: a 50x30 view whose top-left corner is at screen point (100, 200) gives
         * RectF(100, 200, 150, 230).
         */
        fun getViewBoundsOnScreen(view: View): RectF {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return RectF(
                location[0].toFloat(),
                location[1].toFloat(),
                (location[0] + view.width).toFloat(),
                (location[1] + view.height).toFloat()
            )
        }
    }
}
