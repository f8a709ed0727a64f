/*
 * ViewPager inside a consecutive scroller that tells the outer scroller which inner list each page
 * scrolls. Each page child is searched depth-first for the first RecyclerView or ListView, falling
 * back to the child itself. The pager reports that view for the current page and for every child.
 */
package com.netease.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.consecutivescroller.ConsecutiveViewPager

class ConsecutivePager constructor(context: Context, attrs: AttributeSet?) : ConsecutiveViewPager(context, attrs) {

    private fun resolveScrollerView(view: View): View {
        if (view is ViewGroup) {
            return findScrollerInGroup(view) ?: view
        }
        return view
    }

    /**
     * Depth-first in child order, so the first RecyclerView or ListView found wins even if a later
     * sibling holds another; non-group children are skipped, and a page with no list gives null.
     */
    private fun findScrollerInGroup(group: ViewGroup): View? {
        if (group is RecyclerView || group is ListView) {
            return group
        }
        for (i in 0 until group.childCount) {
            val childAt = group.getChildAt(i)
            if (childAt is ViewGroup) {
                val findScrollerInGroup = findScrollerInGroup(childAt)
                if (findScrollerInGroup != null) {
                    return findScrollerInGroup
                }
            }
        }
        return null
    }

    override fun getCurrentScrollerView(): View {
        for (i in 0 until childCount) {
            // Children are not kept in page order, so the page shown is the child laid out at
            // the current scroll offset.
            val childAt = getChildAt(i)
            if (childAt.left == scrollX + paddingLeft) {
                return resolveScrollerView(childAt)
            }
        }
        // When no child sits at the current scroll offset, the pager itself is the fallback.
        return this
    }

    /**
     * One entry per child, in child order, whether or not that child is the current page; an empty
     * pager gives an empty list.
     */
    override fun getScrolledViews(): MutableList<View> {
        val views = mutableListOf<View>()
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                views.add(resolveScrollerView(childAt))
            }
        }
        return views
    }

    /**
     * When true, intercept and touch handling both return false, so the pager never pages
     * horizontally.
     */
    var forbidScrollHorizon = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forbidScrollHorizon) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (forbidScrollHorizon) {
            return false
        }
        return super.onTouchEvent(ev)
    }


}
