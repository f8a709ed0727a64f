/*
 * A horizontally scrolling strip of small square items marks which image of a pager is shown.
 * populate rebuilds one item per image. setIndicatorSelect cross-fades the old and new items and
 * scrolls the strip when the selection nears an edge. selectedIndex carries over between calls, so
 * each call's scroll decision depends on the one before. Touches are consumed, so the strip moves
 * only under program control.
 */
package com.netease.community.biz.reader.detail.views.images

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.netease.community.utils.DimensionUtils

class ImagesBrowseIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    private val container: LinearLayout
    /**
     * Serves as both the side of each item and the gap between items, so item i starts at itemSize
     * * 2 * i.
     */
    private var itemSize = DimensionUtils.dipToPx(4f).toInt()

    /**
     * -1 means nothing is selected yet; getChildAt(-1) returns null, so the first selection fades
     * no old item.
     */
    private var selectedIndex = -1

    private var targetScrollX: Int = 0

    init {
        container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL

        addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    /**
     * Clears old children first so repeated calls don't stack items; a count of zero leaves the
     * strip empty.
     */
    fun populate(numbers: Int, selectedIndex: Int) {
        container.removeAllViews()
        for (i in 0 until numbers) {
            val itemView = ImagesBrowseIndicatorItemView(getContext())
            val lp = FrameLayout.LayoutParams(itemSize, itemSize)
            // The margin goes only between items, so n items span (2n - 1) * itemSize.
            if (i != 0) {
                lp.leftMargin = itemSize
            }
            container.addView(itemView, lp)
        }
    }

    // Width is limited to nine item sizes; the rest is reached by scrolling.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(itemSize * 9, MeasureSpec.AT_MOST), heightMeasureSpec)
    }

    /**
     * Returning true swallows every touch, so the user cannot drag the strip.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    private var lastSelectTime = -1L

    fun setIndicatorSelect(index: Int) {
        val oldItem = container.getChildAt(selectedIndex) as? ImagesBrowseIndicatorItemView
        val newItem = container.getChildAt(index) as? ImagesBrowseIndicatorItemView
        // Example: with itemSize 12 px, index 5 gives 120 px.
        targetScrollX = itemSize * 2 * index
        // Scroll by the moved distance when the selected item gets close to either edge.
        if ((targetScrollX - scrollX > measuredWidth - itemSize * 2 && index - selectedIndex > 0)
                || ((targetScrollX < scrollX + itemSize * 2) && (index - selectedIndex < 0))) {
            // Example: itemSize 12, width 108, scrollX 0, moving from 3 to 4 gives target 96 > 108
            // - 24, so it scrolls to 0 + 1 * 24 = 24; moving backwards scrolls only when the
            // target is within one pitch of scrollX.
            smoothScrollTo(scrollX + (index - selectedIndex) * 2 * itemSize, 0)
        }
        oldItem?.setImageSelect(false)
        newItem?.setImageSelect(true)
        selectedIndex = index
        lastSelectTime = System.currentTimeMillis()
    }
}
