/*
 * A LinearLayout that shrinks one child, chosen by the lcwll_position attribute, when its children
 * plus their horizontal margins are wider than the available width, so the other children keep
 * their measured widths. The chosen child's new width is written to its layout params, and a new
 * layout pass is requested.
 */
package com.netease.newsreader.common.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.res.StyleableIds

class LimitChildWidthLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Index of the child to shrink; it is -1 when the attribute is absent, which turns the limit
     * off.
     */
    private var position = -1

    init {
        val ta = context.obtainStyledAttributes(attrs, StyleableIds.LimitChildWidthLinearLayout)
        position = ta.getInt(StyleableIds.LimitChildWidthLinearLayout_lcwll_position, -1);
        ta.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val n = childCount
        // An index outside the children, including the default -1, leaves the standard measurement
        // untouched.
        if (position < 0 || position >= n) {
            return
        }
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        var widthChildren = 0
        var margin = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            widthChildren += child.measuredWidth
            val lp = child.layoutParams
            if (lp is MarginLayoutParams) {
                margin += lp.leftMargin + lp.rightMargin
            }
        }
        widthChildren += margin
        // The left and right margins of every child count toward the total, including those of the
        // child being shrunk.
        if (widthChildren <= widthSize) {
            return
        }
        var othersWidth = 0;
        for (i in 0 until count) {
            if (i != position) {
                othersWidth += getChildAt(i).measuredWidth
            }
        }
        val view = getChildAt(position)
        val lp = view.layoutParams
        // Example: with width 300, children measured at 100 and 250, and 10 px of margins in
        // total, the sum is 360 > 300, so with position 1 the second child gets 300 - 100 - 10 =
        // 190.
        lp.width = widthSize - othersWidth - margin
        view.layoutParams = lp
        view.requestLayout()
        this.requestLayout()
    }
}
