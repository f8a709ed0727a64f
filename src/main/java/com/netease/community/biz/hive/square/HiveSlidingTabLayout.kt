/*
 * A sliding tab layout whose strip draws a themed arrow under the selected tab, with tabs built
 * from hive info when the adapter is a HiveFragmentPagerAdapter. createTabStrip keeps the strip in
 * indicatorStrip. This lets a page listener hide the arrow while the tab whose hiveCode is
 * "HIVE_CODE_SQUARE" is selected, and lets refreshTheme swap the drawable. After each measure, the
 * summed width of ordinary tabs and the square tab's width go to the registered TabWidthCallback.
 * A click on the already current tab also notifies the same-tab listener.
 */
package com.netease.community.biz.hive.square

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.res.DrawableIds
import app.theme.ThemeManager2
import app.touch.ViewUtils
import com.netease.cm.ui.slidetablayout.AbsSlidingTabLayout
import com.netease.cm.ui.slidetablayout.TabItem
import com.netease.cm.ui.slidetablayout.TabStrip
import kotlin.math.abs

class HiveSlidingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
) : AbsSlidingTabLayout(context, attrs, defStyleAttr) {

    init {
        // Turned off so that children of the content view are not clipped to its bounds.
        this.contentView.clipChildren = false
    }

    private var sameTabClickListener: ((position: Int) -> Unit)? = null

    private var shadeColorWhenNotSelected: Int? = null

    /**
     * Pushes the colour to every existing HiveTabView at once. The stored value is applied in
     * bindTabView, which falls back to transparent when no colour was set.
     */
    fun setTabShadeColorWhenNotSelected(color: Int) {
        // apply to existing tabs.
        for (index in 0 until tabViewCount) {
            val tabView = getTabView(index)
            if (tabView is HiveTabView) {
                tabView.setShadeColorWhenNotSelected(color)
            }
        }
        // apply to the new added tabs.
        shadeColorWhenNotSelected = color
    }

    private val squareTabPageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Visibility changes only on page selection, so until the first selection the strip
            // keeps its default of drawing the indicator.
            indicatorStrip?.needDrawIndicator =
                !position.checkSquareTabAt()
        }
    }

    override fun setViewPager(viewPager: ViewPager?) {
        // Reads the old pager before super replaces it, so the listener does not stay registered
        // on it.
        getViewPager()?.removeOnPageChangeListener(squareTabPageListener)
        super.setViewPager(viewPager)
        // The one listener moves to the new pager. The indicator is hidden while the square tab
        // is selected.
        viewPager?.addOnPageChangeListener(squareTabPageListener)
    }

    fun setOnSameTabClick(click: (Int) -> Unit) {
        sameTabClickListener = click
    }

    private var tabStateListener: TabWidthCallback? = null

    override fun createTabStrip(): TabStrip {
        val tabStrip = DrawableSlidingTabStrip(context)
        tabStrip.clipChildren = false
        tabStrip.indicatorDrawable =
            ThemeManager2.getInstance().resolveDrawable(context, DrawableIds.arrow_top)
        // The arrow stays fixed on the selected tab instead of sliding with the scroll offset.
        tabStrip.indicatorFollowTouch = false
        // Kept so that the page listener and refreshTheme can reach the strip; both do nothing
        // while it is null.
        indicatorStrip = tabStrip
        return tabStrip
    }

    override fun createTabView(context: Context, position: Int): TabItem {
        return HiveTabView(context).apply {
            setPosition(position)
            // Only a HiveFragmentPagerAdapter supplies hive info; with any other adapter the tab
            // gets its title only from bindTabView.
            if (this@HiveSlidingTabLayout.pagerAdapter is HiveFragmentPagerAdapter) {
                data = (this@HiveSlidingTabLayout.pagerAdapter as HiveFragmentPagerAdapter).getHiveInfo(
                    position
                )
                setData(data?.name ?: "")
                // The tab asks on demand whether the pager's current item is the square tab, so
                // the answer follows the live current item.
                setIsCurrentInSquareTab { viewPager.currentItem.checkSquareTabAt() }
            }
            refreshTheme()
        }
    }

    /**
     * This is false when the adapter is not a HiveFragmentPagerAdapter or has no info for the position.
     */
    private fun Int.checkSquareTabAt() =
        (pagerAdapter as? HiveFragmentPagerAdapter)?.getHiveInfo(this)?.hiveCode ==
                "HIVE_CODE_SQUARE"

    override fun onTabClicked(v: View?, position: Int) {
        // Clicking the current tab again fires the same-tab callback and still calls
        // setCurrentItem.
        if (position == viewPager.currentItem) {
            sameTabClickListener?.invoke(position)
        }
        // Moving from tab 2 to tab 3 animates, while moving from tab 0 to tab 3 jumps directly.
        viewPager.setCurrentItem(
            position,
            abs(viewPager.currentItem - position) == 1  // smooth scroll only if the distance is 1.
        )
    }

    override fun bindTabView(pos: Int) {
        val tabView = getTabView(pos)
        if (tabView is HiveTabView) {
            val title = pagerAdapter.getPageTitle(pos)
            tabView.setData(title?.toString() ?: "")
            tabView.setShadeColorWhenNotSelected(shadeColorWhenNotSelected ?: Color.TRANSPARENT)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children that are not HiveTabView are ignored. For example, tabs of 100 and 80 plus a
        // square tab of 60 report (180, 60).
        var allTabsWidth = 0
        var squareTabWidth = 0
        for (i in 0 until tabViewCount) {
            val view = getTabView(i)
            if (view is HiveTabView) {
                if (view.isSquareTab()) {
                    squareTabWidth = view.measuredWidth
                    // A square tab not yet measured reports width 0, so it is measured with
                    // unspecified specs to get its natural width.
                    if (squareTabWidth <= 0) {
                        ViewUtils.measureUnspecified(view)
                        squareTabWidth = view.measuredWidth
                    }
                } else {
                    allTabsWidth += view.measuredWidth
                }
            }
        }
        // Called after every measure pass, so the callback may receive the same widths more than
        // once.
        tabStateListener?.onTabWidthsMeasured(allTabsWidth, squareTabWidth)
    }

    /**
     * Refresh theme for all tabs and the indicator Drawable.
     */
    fun refreshTheme() {
        // refresh theme for all tabView (item).
        for (index in 0 until tabViewCount) {
            val tab = getTabView(index)
            // Every TabItem is re-themed, not only HiveTabView instances.
            if (tab is TabItem) tab.refreshTheme()
        }
        // update indicator Drawable in the indicatorStrip
        indicatorStrip?.indicatorDrawable =
            ThemeManager2.getInstance().resolveDrawable(context, DrawableIds.arrow_top)
    }

    /**
     * Only one listener is kept, and a later call replaces it.
     */
    fun setOnTabStateListener(listener: TabWidthCallback) {
        tabStateListener = listener
    }

    /**
     * The Strip used to draw indicator of this [HiveSlidingTabLayout].
     */
    private var indicatorStrip: DrawableSlidingTabStrip? = null

}
