/*
 * Draws a horizontal strip of category tabs, one ThemeTextView per CategoryTab, and keeps it in
 * step with a ViewPager. setData builds the tabs and setupViewPager stores the pager and listens
 * for page changes; a tab click only moves the pager, and the resulting onPageSelected runs
 * selectTab, which restyles all tabs, centres the chosen one, loads its background image and
 * reports the tab name. selectedTab is state shared with updateBackground, which also reruns on
 * each theme change. setData must come before selectTab, which returns early while tabs is null or
 * the index is past its end.
 */
package com.netease.community.biz.square.rankcollection.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import analytics.GalaxyReporter
import com.netease.community.biz.square.rankcollection.bean.CategoryTab
import com.netease.newsreader.common.base.view.ThemeFrameLayout
import com.netease.newsreader.common.base.view.ThemeTextView
import app.databinding.RankCollectionTabsBinding
import app.res.ColorRes2 as ColorRes
import app.res.DrawableIds
import com.netease.newsreader.support.utils.sys.ScreenUtils
import theme.ThemeManager

class RankCollectionTabsComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ThemeFrameLayout(context, attrs, defStyleAttr) {

    private val binding = RankCollectionTabsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by setData; selectTab indexes it by position, so its order must match the children of
     * tabContainer.
     */
    private var tabs: List<CategoryTab>? = null
    private var viewPager: ViewPager? = null

    /**
     * Null until selectTab first completes, which makes updateBackground do nothing before then.
     */
    private var selectedTab: CategoryTab? = null

    /**
     * Centres the tab in the given width: a tab spanning 400 to 600 with width 1080 gives a target
     * x of 500 - 540 = -40. An index with no child returns without scrolling.
     */
    private fun scrollTabIntoView(index: Int, width: Int) {
        val node = binding.tabContainer.getChildAt(index) ?: return
        // 居中滑动
        val left = node.left
        val right = node.right
        binding.tabScroll.smoothScrollTo((left + right) / 2 - width / 2, 0)
    }

    /**
     * Moving the pager is all a click does; with no pager attached the click has no effect, and
     * the restyling arrives through onPageSelected.
     */
    private fun selectPage(position: Int, view: TextView) {
        viewPager?.currentItem = position
    }

    private fun onTabClicked(position: Int, view: ThemeTextView) {
        selectPage(position, view)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun selectTab(index: Int) {
        val tabList = tabs ?: return
        if (tabList.size <= index) return
        // A change of page raises onPageSelected, which re-enters here to restyle and report.
        val pager = viewPager
        // If the pager accepted the new index, its listener has already run selectTab for it, so
        // this call stops to avoid styling and reporting twice; if the pager refused the change,
        // styling continues here.
        if (pager != null && pager.currentItem != index) {
            pager.currentItem = index
            if (pager.currentItem == index) return
        }


        // The window width stands in for the visible strip width when centring, and is read before
        // the post runs.
        val screenWidth = ScreenUtils.getWindowWidth(context)


        // Every child is cast to ThemeTextView for the background, so tabContainer must hold only
        // the ThemeTextView children that setData adds.
        binding.tabContainer.children.forEachIndexed { i, view ->
            if (view is TextView) {
                // tab标题样式
                val textColor = if (i == index) {
                    ColorRes.bee_Black33
                } else {
                    ColorRes.bee_WhiteFF
                }
                (view as ThemeTextView).setThemeTextColorResId(textColor)
                view.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
            }
            // tab背景样式
            (view as ThemeTextView).setThemeBackgroundResId(
                if (i == index) {
                    DrawableIds.rank_collection_tab_selected_bg
                } else {
                    DrawableIds.rank_collection_tab_unselected_bg
                }
            )

        }
        // Posted so child positions are read after pending layout, for example just after setData
        // has added the tabs.
        binding.tabContainer.post {
            scrollTabIntoView(index, screenWidth)
        }
        selectedTab = tabList[index]
        updateBackground()
        // The pager is already on this index by now, so this assignment raises no further
        // onPageSelected.
        viewPager?.currentItem = index
        // Reported on each completed selectTab, including re-selecting the current tab without a
        // pager.
        GalaxyReporter.reportPageTabXSimple(tabList[index].categoryName)
    }

    fun updateBackground() {
        val tab = selectedTab ?: return
        // Dark mode uses only the dark image; day mode falls back to backgroundUrl when the
        // daytime image is missing.
        val bg = if (ThemeManager.getInstance().isDarkMode) {
            tab.backgroundGroup?.dark
        } else {
            tab.backgroundGroup?.daytime ?: tab.backgroundUrl
        }
        binding.tabIcon.loadImage(bg, false)
    }

    /**
     * Reloads the background whenever the theme is applied, so it follows switches between day and
     * dark mode.
     */
    override fun applyTheme(isInitTheme: Boolean) {
        updateBackground()
    }

    fun setData(tabs: List<CategoryTab>?) {
        // Old tabs are removed only for a non-empty list; a null or empty list keeps the existing
        // views while tabs becomes null or empty, so selectTab then returns early.
        if ((tabs?.size ?: 0) > 0) {
            binding.tabContainer.removeAllViews()
        }
        this.tabs = tabs
        tabs?.forEachIndexed { index, tab ->
            val tabTextView = ThemeTextView(context)
            val padHor = ScreenUtils.dp2pxInt(24f)
            val padVer = ScreenUtils.dp2pxInt(6f)
            tabTextView.setTextSize(15f)
            tabTextView.setPadding(padHor, padVer, padHor, padVer)
            tabTextView.setFontMaxScale(1.2f)
            tabTextView.setText(tab.categoryName)
            // The captured index is both the tab's position in tabContainer and the page number
            // sent to the pager.
            tabTextView.setOnClickListener {
                onTabClicked(index, tabTextView)
            }
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Inner gaps are 10dp and the strip edges get 20dp; a single tab gets 20dp on both
            // sides.
            if (index != 0) {
                lp.marginStart = ScreenUtils.dp2pxInt(10f)
            }
            if (index == 0) {
                lp.marginStart = ScreenUtils.dp2pxInt(20f)
            }

            if (index == tabs.size - 1) {
                lp.marginEnd = ScreenUtils.dp2pxInt(20f)
            }

            binding.tabContainer.addView(tabTextView, lp)
        }
    }

    fun setupViewPager(pager: ViewPager) {
        this.viewPager = pager
        // Only onPageSelected does work; it turns every page change, from a swipe or a tab click,
        // into selectTab.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }

        })
    }
}
