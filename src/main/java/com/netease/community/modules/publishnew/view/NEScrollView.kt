/*
 * Scroll view that stops its ancestors from intercepting a gesture when its content is at least as
 * tall as itself. A drag that starts inside it then scrolls this view instead of an outer
 * scrolling parent.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class NEScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    // 子view高度不小于自身高度时，按下后禁止父容器拦截触摸事件，抬起或取消时恢复
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (childCount < 1) {
            return super.dispatchTouchEvent(ev)
        }
        if (ev.action === MotionEvent.ACTION_DOWN) {
            // Equal heights also count, so content that exactly fills the view still blocks
            // interception.
            if (height <= getChildAt(0).height) {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        // Releasing on up or cancel hands interception back to the parent for the next gesture.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
