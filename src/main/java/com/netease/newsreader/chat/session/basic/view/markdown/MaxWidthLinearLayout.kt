/*
 * Keeps a LinearLayout's measured width at or below maxWidthPx, which is read from the
 * mwll_maxWidth attribute or set at runtime. Setting a new value triggers requestLayout, and
 * repeating the current value does not. onMeasure narrows the width spec and then lets
 * LinearLayout measure as usual; a value of zero or below, or Int.MAX_VALUE, disables the limit.
 */
package com.netease.newsreader.chat.session.basic.view.markdown

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.res.StyleableIds
import kotlin.math.min

/**
 * 限制最大测量宽度的 LinearLayout
 */
class MaxWidthLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays Int.MAX_VALUE, meaning no limit, when the attribute is missing or attrs is null.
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
            val array = context.obtainStyledAttributes(attrs, StyleableIds.MaxWidthLinearLayout)
            maxWidth = array.getDimensionPixelSize(StyleableIds.MaxWidthLinearLayout_mwll_maxWidth, Int.MAX_VALUE)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var w = widthMeasureSpec
        val maxW = maxWidthPx

        // The range excludes Int.MAX_VALUE, so the default never rewrites the spec.
        if (maxW in 1..<Int.MAX_VALUE) {
            val mode = View.MeasureSpec.getMode(w)
            val size = View.MeasureSpec.getSize(w)
            val target = when (mode) {
                MeasureSpec.UNSPECIFIED -> maxW
                else -> min(size, maxW)
            }
            // EXACTLY stays exact at the smaller width, and the other modes become AT_MOST; for
            // example, UNSPECIFIED with a cap of 500 becomes AT_MOST 500.
            val newMode = if (mode == MeasureSpec.EXACTLY) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
            w = View.MeasureSpec.makeMeasureSpec(target, newMode)
        }
        super.onMeasure(w, heightMeasureSpec)
    }
}
