/*
 * Lays out left, center and right children found by id so that the center child is never narrower
 * than its own content, even when the given width is too small. Each side child takes its natural
 * width plus margins, and the center gets whatever width is left over, or only its content width
 * when wrap is set. In wrap mode the view shrinks to the sum of the three widths, capped at the
 * available size. Its height is the tallest child's height.
 */
package com.netease.community.modules.video.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.netease.newsreader.common.base.view.ThemeLinearLayout
import app.res.ViewIds
import kotlin.math.max
import kotlin.math.min

/**
 * 裁剪自适应的ViewGroup
 * 当地给够的宽度不足时，仍然保证中间的view不会被裁剪。
 */
open class CropCenterWithComp @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : ThemeLinearLayout(context, attributeSet, defStyle) {

    var wrap: Boolean = false

    private fun measureChildWidth(target: View?, heightMeasureSpec: Int): Int {
        // A gone or null child counts as width 0.
        return if (target?.visibility != View.GONE) {
            target?.measure(MeasureSpec.UNSPECIFIED, heightMeasureSpec)
            var childWidth = target?.measuredWidth?: 0
            if(target?.layoutParams is MarginLayoutParams){
                (target?.layoutParams as? MarginLayoutParams)?.let {
                    childWidth += it.marginStart + it.marginEnd
                }
            }
            return childWidth
        } else 0
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val leftView = findViewById<View>(ViewIds.leftArea)
        val rightView = findViewById<View>(ViewIds.rightArea)
        val centerView = findViewById<View>(ViewIds.centerAre)

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)

        val leftWidth = measureChildWidth(leftView, heightMeasureSpec)
        val rightWidth = measureChildWidth(rightView, heightMeasureSpec)
        val centerMaxWidth = maxWidth - leftWidth - rightWidth
        val centerTargetWidth = measureChildWidth(centerView, heightMeasureSpec)
        // For example, with width 300, sides of 60 and 40 and center content of 120, the center
        // gets 200, or 120 when wrap is set. If the sides took 350, the center would still get
        // 120.
        centerView?.measure(MeasureSpec.makeMeasureSpec(if (wrap) centerTargetWidth else centerMaxWidth.coerceAtLeast(centerTargetWidth), MeasureSpec.EXACTLY),heightMeasureSpec)
        setMeasuredDimension(if(wrap) MeasureSpec.makeMeasureSpec(
            min(leftWidth + centerTargetWidth + rightWidth,MeasureSpec.getSize(widthMeasureSpec)),MeasureSpec.EXACTLY) else widthMeasureSpec,MeasureSpec.makeMeasureSpec(
            max(centerView.measuredHeight,max(
            leftView.measuredHeight, rightView.measuredHeight)),MeasureSpec.EXACTLY))
    }

    companion object

}
