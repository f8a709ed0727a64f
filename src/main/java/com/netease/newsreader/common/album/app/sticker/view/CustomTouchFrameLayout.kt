/*
 * Keeps touch gestures inside this frame by asking ancestors not to intercept from the press
 * through every move. On release or cancel it hands interception back, and the event always
 * continues through normal FrameLayout dispatch.
 */
package com.netease.newsreader.common.album.app.sticker.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class CustomTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defInt: Int = 0
) : FrameLayout(context, attrs, defInt) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 按下时禁止父布局拦截事件
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // 滑动时继续禁止父布局拦截事件
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 允许父布局再次拦截事件
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returns the default dispatch result, so changing the flag never consumes an event by
        // itself.
        return super.dispatchTouchEvent(ev)
    }
}
