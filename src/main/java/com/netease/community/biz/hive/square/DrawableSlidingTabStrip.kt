/*
 * Draws one Drawable indicator along the bottom edge of a horizontal row of tabs. The indicator is
 * centred on the selected tab, or on a point that slides between two tabs as the pager scrolls.
 * The pager calls onPageScrolled and onPageSelected, which store the positions that drawIndicator
 * reads in onDraw. Only scroll updates call invalidate, so a new selection shows at the next
 * redraw.
 */
package com.netease.community.biz.hive.square

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cm.ui.slidetablayout.TabStrip

class DrawableSlidingTabStrip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), TabStrip {

    init {
        gravity = Gravity.TOP
        // A LinearLayout with no background skips onDraw unless this is cleared, so without it the
        // indicator would never be drawn.
        setWillNotDraw(false)
        // Clipping is turned off so that anything drawn outside a child's bounds or the padding
        // stays visible.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Set the indicator's Drawable.
     */
    var indicatorDrawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Current selected tab.
     */
    private var selectedPosition = 0

    private var scrollPosition = 0
    private var positionOffset = 0f


    /**
     * Indicator Drawable follows the finger's touch.
     *
     * True default.
     */
    var indicatorFollowTouch = true
        set(value) {
            field = value
            invalidate()
        }

    private fun drawIndicator(canvas: Canvas) {
        val indicatorDrawable = this.indicatorDrawable ?: return
        val tabCount = childCount
        if (tabCount == 0) return
        var indicatorCenter: Float

        if (indicatorFollowTouch) {
            val leftBoundOfCurrentTab = this.getChildAt(scrollPosition) ?: return
            // indicator move only by horizontally.
            indicatorCenter =
                leftBoundOfCurrentTab.left + leftBoundOfCurrentTab.width.toFloat() / 2
            // On the last tab there is no next child, so the centre stays on the current tab.
            this.getChildAt(scrollPosition + 1)?.let { nextTab ->
                val nextTabLeft = nextTab.left + nextTab.width.toFloat() / 2
                // For example, a current centre of 50, a next centre of 150 and an offset of 0.3
                // give 50 + 100 × 0.3 = 80.
                val diff = (nextTabLeft - indicatorCenter) * positionOffset
                indicatorCenter += diff
            }
        } else {
            val selectedTab = getChildAt(selectedPosition) ?: return
            // A zero width means the tab has not been laid out yet, so nothing is drawn.
            if (selectedTab.width == 0) return
            // indicator follow the tab.
            indicatorCenter = selectedTab.left + selectedTab.translationX +
                    selectedTab.width.toFloat() / 2

        }

        val indicatorWidth = indicatorDrawable.intrinsicWidth
        val indicatorHeight = indicatorDrawable.intrinsicHeight
        // The indicator takes its size from the drawable's intrinsic size, and a drawable that
        // reports no size is skipped.
        if (indicatorWidth <= 0 || indicatorHeight <= 0) return

        // The bounds sit flush with the strip's bottom edge and are centred horizontally: a centre
        // of 80 and a width of 20 give left 70 and right 90.
        val left = (indicatorCenter - indicatorWidth / 2f).toInt()
        indicatorDrawable.setBounds(
            left,
            height - indicatorHeight,
            left + indicatorWidth,
            height
        )
        indicatorDrawable.draw(canvas)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
        scrollPosition = position
        this.positionOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        selectedPosition = position
    }

    override fun getTabStripView(): ViewGroup {
        return this
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (needDrawIndicator) {
            drawIndicator(canvas)
        }
    }

    /**
     * Do we need to draw indicator?
     */
    var needDrawIndicator = true
}
