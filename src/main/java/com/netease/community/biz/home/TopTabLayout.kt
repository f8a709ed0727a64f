/*
 * Extends SlidingTabLayout with TopTabView tabs that carry an optional right icon, custom edge
 * padding and a stored text size. populateTabs records the tab count, which createTabView uses to
 * recognise the last tab. onTabClicked reports taps on the already-current page to a same-tab
 * callback before normal handling. The remaining setters walk the existing tabs to apply icon,
 * font scale, size and colour settings.
 */
package com.netease.community.biz.home

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import com.netease.cm.ui.slidetablayout.SlidingTabLayout
import com.netease.cm.ui.slidetablayout.TabItem
import com.netease.newsreader.common.base.view.ThemeTextView

/**
 * 带右侧图标的TOP tabLayout
 */
class TopTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SlidingTabLayout(context, attrs, defStyleAttr) {

    //持有tab总数
    private var tabCount = 0

    //默认使用17dp
    private var tabTextSize = 17f

    //重复点击tab回调事件
    private var sameTabClickListener: ((Int) -> Unit)? = null

    /**
     * Inner tabs get tabViewPadding on both sides, while the first tab takes tabViewStartMargin
     * and the last takes tabViewEndMargin instead. With a single tab, position 0 is both first and
     * last, so it gets both edge margins. The text size comes from the stored tabTextSize, so tabs
     * created after setTextSize also use the new size.
     */
    override fun createTabView(context: Context?, position: Int): TabItem {
        return TopTabView(context).apply {
            //tab前后间距。给到第一个元素和最后一个元素特别的 padding
            var start = tabViewPadding
            var end = tabViewPadding
            if (position == 0)
                // A tabViewStartMargin of zero or less falls back to tabViewPadding; the same rule applies
                // to tabViewEndMargin for the last tab.
                start = if (tabViewStartMargin > 0) tabViewStartMargin else tabViewPadding
            if (position == tabCount - 1)
                end = if (tabViewEndMargin > 0) tabViewEndMargin else tabViewPadding
            setTabPadding(start, end)
            getTabTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize)
        }
    }

    override fun populateTabs(tabCount: Int, tabCurrentPosition: Int) {
        // The count is stored before delegating, so the last-tab check in createTabView compares
        // against the current count if tabs are built during population.
        this.tabCount = tabCount
        super.populateTabs(tabCount, tabCurrentPosition)
    }

    /**
     * The positions are compared before delegating to super, so the match is against the page that
     * was current at tap time. If both pagers are attached and both match, the callback runs
     * twice.
     */
    override fun onTabClicked(v: View?, position: Int) {
        if (viewPager != null) {
            if (position == viewPager.currentItem) {
                sameTabClickListener?.invoke(position)
            }
        }

        if (viewPager2 != null) {
            if (position == viewPager2.currentItem) {
                sameTabClickListener?.invoke(position)
            }
        }
        super.onTabClicked(v, position)
    }

    override fun getCustomTabView(position: Int): TextView? {
        val tabView = getTabView(position) as? TopTabView
        return tabView?.getTabTitleView()
    }

    /**
     * Tab右侧图标设置
     *
     * @param index         tab 的位置
     * @param resId         tab 右侧图标
     * @param selectColorId 选中时颜色
     * @param normalColorId 非选中颜色
     */
    fun setTabIcon(
        index: Int,
        resId: Int?,
        @ColorRes selectColorId: Int,
        @ColorRes normalColorId: Int
    ) {
        val topTabView = getTabView(index) as? TopTabView
        topTabView?.setRightIcon(resId, selectColorId, normalColorId)
    }

    /**
     * 设置适老化策略 @see [ThemeTextView]
     */
    fun setFontScaleType(scaleType: Int) {
        // Tabs that are not ThemeTextView are skipped; the max and min scale setters below follow
        // the same rule.
        for (i in 0 until tabViewCount) {
            (getTabAt(i) as? ThemeTextView)?.let {
                it.setFontScaleType(scaleType)
            }
        }
    }

    /**
     * Tab点击监听, 这里指点击相同pos
     */
    fun setOnSameTabClick(callback: (Int) -> Unit) {
        sameTabClickListener = callback
    }

    /**
     * 设置元素缩放范围 @see [ThemeTextView]
     */
    fun setTextMaxScale(maxScale: Float) {
        for (i in 0 until tabViewCount) {
            (getTabAt(i) as? ThemeTextView)?.let {
                it.setFontMaxScale(maxScale)
            }
        }
    }

    fun setTextMinScale(minScale: Float) {
        for (i in 0 until tabViewCount) {
            (getTabAt(i) as? ThemeTextView)?.let {
                it.setFontMinScale(minScale)
            }
        }
    }

    fun setTextSize(size: Float) {
        // The unit is dp, not sp, so this size does not follow the system font scale.
        tabTextSize = size
        for (i in 0 until tabViewCount) {
            getTabAt(i)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize)
        }
    }

    /**
     * 设置元素字体颜色
     */
    fun setTitleTextColor(@ColorRes colorId: Int) {
        for (i in 0 until tabViewCount) {
            getTabAt(i)?.let {
                if (it is ThemeTextView) it.setThemeTextColorResId(colorId)
            }
        }
    }

}
