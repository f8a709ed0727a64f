/*
 * Keeps a horizontal row of children within the layout's own width by shrinking one child, chosen
 * by the id in the shrinkChild attribute. After LinearLayout measures, each visible child is
 * measured again at most the layout's width, and its width and margins are summed. Any overflow is
 * taken from that child's measured width, while the layout's own measured size stays as super set
 * it.
 */
package com.netease.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import app.res.StyleableIds

//让子view不至于超出去了
class ShrinkChildLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var shrinkChildId: Int = View.NO_ID

    init {
        orientation = HORIZONTAL
        context.obtainStyledAttributes(attrs, StyleableIds.ShrinkChildLayout).apply {
            shrinkChildId = getResourceId(StyleableIds.ShrinkChildLayout_shrinkChild, View.NO_ID)
            recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val selfWidth = measuredWidth
        var totalChildWidth = 0
        var shinkChild: View? = null

        children.forEach {
            if (it.visibility != GONE) {
                it.measure(
                    MeasureSpec.makeMeasureSpec(selfWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(it.measuredHeight, MeasureSpec.EXACTLY)
                )
                val childLp = it.layoutParams as MarginLayoutParams

                totalChildWidth += it.measuredWidth + childLp.leftMargin + childLp.rightMargin
                // Only the first visible child with that id is taken. If that child is gone or
                // missing, nothing is shrunk.
                if (shrinkChildId != View.NO_ID && shrinkChildId == it.id && shinkChild == null) {
                    shinkChild = it
                }
            }
        }
        if (totalChildWidth > selfWidth) {
            shinkChild?.apply {
                // Example: a 300 px layout holding a 120 px child with a 10 px margin and a 200 px
                // child totals 330. The 200 px child is then measured at 170. The result is
                // clamped at 0 when the overflow exceeds the child's width.
                val extra = totalChildWidth - selfWidth
                this.measure(
                    MeasureSpec.makeMeasureSpec((this.measuredWidth - extra).coerceAtLeast(0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this.measuredHeight, MeasureSpec.EXACTLY)
                )
            }
        }
    }
}
