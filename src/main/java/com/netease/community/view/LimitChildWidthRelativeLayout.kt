/*
 * Shrinks one child, chosen by the index in the LPosition attribute, so that all children plus
 * their horizontal margins fit the width the parent offers. After the normal RelativeLayout
 * measure, it measures the children again and sums their widths and margins. On overflow it
 * rewrites that child's layoutParams.width and requests another layout pass, since the new width
 * only takes effect when measured again. The child's first width is kept so it can be restored
 * once the row fits with room to spare.
 */
package com.netease.community.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import app.res.StyleableIds

class LimitChildWidthRelativeLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : RelativeLayout(context, attrs, defStyle) {

    private var limitChildIndex = -1

    /**
     * Null means the child is not shrunk. It is set only on the first shrink, so later passes
     * can't overwrite it with an already reduced width.
     */
    private var limitChildOriginalWidth: Int? = null

    init {
        context.obtainStyledAttributes(attrs, StyleableIds.LimitChildWidthRelativeLayout).apply {
            limitChildIndex = getInt(StyleableIds.LimitChildWidthRelativeLayout_LPosition, -1)
            recycle()
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val childCount = childCount
        if (limitChildIndex < 0 || limitChildIndex >= childCount) {
            return
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        var childTotalWidth = 0
        var marginWidth = 0
        val count = childCount

        for (i in 0..<count) {
            val child = getChildAt(i)

            childTotalWidth += child.measuredWidth

            val childLp = child.layoutParams

            if (childLp is MarginLayoutParams) {
                marginWidth += childLp.leftMargin + childLp.rightMargin
            }
        }

        // While all children plus their horizontal margins fit, only a limited child with room to spare is restored.
        if (childTotalWidth + marginWidth <= widthSize) {
            val originalWidth = limitChildOriginalWidth
            // The test is strictly less-than. Right after a shrink the row fits exactly; restoring
            // at that point would overflow again and shrink on the next pass, so the layout would
            // bounce between the two widths.
            if (originalWidth != null && childTotalWidth + marginWidth < widthSize) {
                val limitedView = getChildAt(limitChildIndex)
                val limitedLp = limitedView.layoutParams
                limitedLp.width = originalWidth
                limitedView.layoutParams = limitedLp
                limitChildOriginalWidth = null
                requestLayout()
            }
            return
        }

        var otherChildTotalWidth = 0
        for (i in 0..<childCount) {
            if (i != limitChildIndex) {
                val child = getChildAt(i)
                otherChildTotalWidth += child.measuredWidth
            }
        }

        val tgtView = getChildAt(limitChildIndex)

        var lp = tgtView.layoutParams
        if (limitChildOriginalWidth == null) {
            limitChildOriginalWidth = lp.width
        }
        // The margin sum also includes the limited child's own margins. Example: width 300, other
        // children 100 and 150, margins 20 gives 300 - 250 - 20 = 30 px.
        lp.width = widthSize - otherChildTotalWidth - marginWidth
        tgtView.layoutParams = lp

        tgtView.requestLayout()
        requestLayout()
    }
}
