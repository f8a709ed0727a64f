/*
 * Lays out two children side by side, the second taking the width the first leaves over. onMeasure
 * gives the second child the remaining width but at least 40dp; if that does not fit, the first
 * child is squeezed so the second gets its minimum, and a FadeFrameLayout first child has fading
 * switched on. onLayout then places the visible children left to right using their margins. The
 * code expects at least two children whose layout params are MarginLayoutParams.
 */
package com.netease.newsreader.chat.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.netease.newsreader.support.utils.sys.ScreenUtils

class SearchWrapView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {

    init {
        initWrap()
    }

    private fun initWrap() {
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val childCount = childCount
        var offsetL = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.VISIBLE) {
                val childW = child.measuredWidth
                val childH = child.measuredHeight
                val layoutParams = child.layoutParams as MarginLayoutParams
                var childLeft = 0
                var childTop = 0
                when (i) {
                    0 -> {
                        childLeft = layoutParams.leftMargin
                        childTop = layoutParams.topMargin
                    }
                    1 -> {
                        childLeft = offsetL + layoutParams.leftMargin
                        childTop = layoutParams.topMargin
                    }
                }
                child.layout(childLeft, childTop, childLeft + childW, childTop + childH)
                // Only visible children advance the offset, so when child 0 is hidden, child 1
                // starts at its own left margin.
                offsetL += layoutParams.leftMargin + childW + layoutParams.rightMargin
            }
        }
    }

    private val mRightChildMinWidth: Int by lazy {
        ScreenUtils.dp2px(40.0f).toInt()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentW = MeasureSpec.getSize(widthMeasureSpec)
        val parentH = MeasureSpec.getSize(heightMeasureSpec)
        // Children are first measured with the parent's specs; child 0 keeps that width unless the
        // second child would fall under its minimum.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        //计算children width
        val child0 = getChildAt(0)
        val layoutParams0 = child0.layoutParams as MarginLayoutParams
        val child0Width = if (child0.visibility == View.VISIBLE) child0.measuredWidth else 0
        val child1 = getChildAt(1)
        val layoutParams1 = child1.layoutParams as MarginLayoutParams
        val margin = if (child0.visibility == View.VISIBLE) layoutParams0.leftMargin + layoutParams0.rightMargin + layoutParams1.leftMargin + layoutParams1.rightMargin else layoutParams1.leftMargin + layoutParams1.rightMargin
        // Example: with parentW 300px, child 0 measured at 280, all margins 0 and 40dp equal to
        // 120px at density 3, child 1 would get 20, which is below 120. So child 1 gets 120 and
        // child 0 is remeasured to 180.
        var child1Width = parentW - child0Width - margin
        if (child1Width < mRightChildMinWidth) {
            val minChild1Width = mRightChildMinWidth
            child1Width = minChild1Width
            val child0MeasureWidth = parentW - minChild1Width - margin
            //需要先测量
            measureExactly(child0, child0MeasureWidth, parentH)
            if (child0 is FadeFrameLayout) {
                child0.enableFade()
            }
        } else if (child0 is FadeFrameLayout) {
            (child0 as FadeFrameLayout).disableFade()
        }
        // Both children get exactly the parent height, and setMeasuredDimension uses the spec
        // sizes whatever their mode.
        measureExactly(child1, child1Width, parentH)
        setMeasuredDimension(parentW, parentH)
    }

    private fun measureExactly(view: View, childW: Int, childH: Int) {
        view.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY))
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams? {
        // Lets children inflated from XML carry margins, which the casts in onMeasure and onLayout
        // rely on.
        return MarginLayoutParams(context, attrs)
    }
}
