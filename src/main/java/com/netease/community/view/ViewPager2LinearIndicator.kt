/*
 * Keeps one selected index in step with a ViewPager2 and paints one rounded bar for each page.
 * attachViewPager registers pageCallback, so each page change goes through select. select maps the
 * position through realPosCallback, clamps it to the bar count and asks for a redraw. onDraw then
 * splits the content width into count equal bars separated by gaps. The adapter's item count is
 * read only when attachViewPager runs with no count set, so later adapter changes do not reach
 * count.
 */
package com.netease.community.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.netease.newsreader.support.utils.sys.ScreenUtils

/**
 * A row of equal bars under a ViewPager2, one per page, the current page's bar in selectedColor.
 * The page count comes from setIndicatorCount or, when not set, from the pager's adapter. A pager
 * that loops its pages hands its adapter position to setRealPosCallback, which returns the real
 * page index.
 */
class ViewPager2LinearIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The setter invalidates so the new colour shows at the next draw without any other call.
     */
    var selectedColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    var unselectedColor: Int = Color.argb(0x66, 0xFF, 0xFF, 0xFF)
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bar = RectF()
    private val gap = ScreenUtils.dp2px(4f)
    /**
     * A count of zero makes onDraw paint nothing.
     */
    private var count = 0
    private var selected = 0
    private var realPosCallback: ((Int) -> Int)? = null
    private var viewPager: ViewPager2? = null

    /**
     * Keeping a single callback instance lets attachViewPager unregister it from a previous pager.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    fun setRealPosCallback(callback: (adapterPos: Int) -> Int) {
        realPosCallback = callback
        // Re-selects the current item so the new mapping takes effect at once.
        viewPager?.let { select(it.currentItem) }
    }

    fun attachViewPager(pager: ViewPager2) {
        // Detaches from any earlier pager, so its page changes no longer move this indicator.
        viewPager?.unregisterOnPageChangeCallback(pageCallback)
        viewPager = pager
        pager.registerOnPageChangeCallback(pageCallback)
        if (count <= 0) {
            count = pager.adapter?.itemCount ?: 0
        }
        select(pager.currentItem)
    }

    fun setIndicatorCount(indicatorCount: Int) {
        count = indicatorCount.coerceAtLeast(0)
        // Without a pager, selected keeps its value; if it now lies at or past count, no bar is
        // painted in selectedColor.
        viewPager?.let { select(it.currentItem) } ?: invalidate()
    }

    private fun select(adapterPosition: Int) {
        val real = realPosCallback?.invoke(adapterPosition) ?: adapterPosition
        // Example: with count 5, a mapped position of 7 becomes 4 and -1 becomes 0; with count 0,
        // selected is 0.
        selected = if (count > 0) real.coerceIn(0, count - 1) else 0
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (count <= 0) {
            return
        }
        val contentWidth = width - paddingLeft - paddingRight
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        if (contentWidth <= 0 || contentHeight <= 0f) {
            return
        }
        // Example: a content width of 104 with a gap of 4 and count 3 gives (104 − 8) / 3 = 32 per
        // bar.
        val barWidth = (contentWidth - gap * (count - 1)) / count
        // A radius of half the height gives each bar fully rounded ends.
        val radius = contentHeight / 2
        for (i in 0 until count) {
            // Continuing the example, the bars start at paddingLeft plus 0, 36 and 72.
            val left = paddingLeft + i * (barWidth + gap)
            bar.set(left, paddingTop.toFloat(), left + barWidth, paddingTop + contentHeight)
            paint.color = if (i == selected) selectedColor else unselectedColor
            canvas.drawRoundRect(bar, radius, radius, paint)
        }
    }
}
