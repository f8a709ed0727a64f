/*
 * Lets a FrameLayout measure no wider than maxWidthPx, which comes from the mwfl_maxWidth
 * attribute or is set in code. The setter calls requestLayout only when the value changes.
 * onMeasure rewrites the width spec before handing it to FrameLayout, and any value outside 1 to
 * Int.MAX_VALUE - 1 leaves the parent's spec as it is.
 */
package com.netease.newsreader.chat.session.basic.view.markdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.res.StyleableIds
import kotlin.math.min

/**
 * [maxWidthPx] 支持动态设置
 */
class MaxWidthFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Int.MAX_VALUE means no cap; it is also the default when the attribute is missing.
     */
    private var maxWidth: Int = Int.MAX_VALUE

    var maxWidthPx: Int
        get() = maxWidth
        set(value) {
            if (maxWidth != value) {
                maxWidth = value
                requestLayout()
            }
        }

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, StyleableIds.MaxWidthFrameLayout)
            maxWidth = array.getDimensionPixelSize(StyleableIds.MaxWidthFrameLayout_mwfl_maxWidth, Int.MAX_VALUE)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = widthMeasureSpec
        val maxW = maxWidthPx

        // Zero, negative or Int.MAX_VALUE turns the cap off.
        if (maxW in 1..<Int.MAX_VALUE) {
            val mode = View.MeasureSpec.getMode(w)
            val size = View.MeasureSpec.getSize(w)
            // With a cap of 600: AT_MOST 1080 becomes AT_MOST 600, EXACTLY 1080 becomes EXACTLY
            // 600, UNSPECIFIED becomes AT_MOST 600, and AT_MOST 400 stays 400.
            val target = when (mode) {
                MeasureSpec.UNSPECIFIED -> maxW
                else -> min(size, maxW)
            }
            val newMode = if (mode == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
            w = View.MeasureSpec.makeMeasureSpec(target, newMode)
        }
        super.onMeasure(w, heightMeasureSpec)
    }
}
