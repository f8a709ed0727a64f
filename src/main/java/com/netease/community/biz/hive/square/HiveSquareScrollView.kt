/*
 * Horizontal scroller that, while it sits at its left edge, lets the parent intercept touches
 * again, so a rightward swipe can reach the enclosing pager instead of being kept by this view.
 */
package com.netease.community.biz.hive.square

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * 用于处理滚动和 viewpager 的滚动冲突
 */
class HiveSquareScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : HorizontalScrollView(context, attrs, defStyleAttr) {
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!canScrollHorizontally(-1)) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }
}
