/*
 * Sliding tab strip whose tabs are single-line TopTabView labels, each as wide as its own text.
 */
package com.netease.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.netease.cm.core.utils.DensityUtils
import com.netease.cm.ui.slidetablayout.SlidingTabLayout
import com.netease.cm.ui.slidetablayout.TabItem

/**
 * 滑动TabLayout
 */


class SimpleTopTabLayout : SlidingTabLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With even distribution off, each tab keeps the wrap-content width set in createTabView
        // instead of being stretched across the strip.
        setDistributeEvenly(false)
    }

    override fun createTabView(context: Context?, position: Int): TabItem {
        // The context is forced non-null, so a null context from the base class throws a
        // NullPointerException here.
        return TopTabView(context!!).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // 10dp is converted to pixels for each side; the label fills the strip height and is
            // centred.
            setPadding(DensityUtils.dp2px(10f).toInt(), 0, DensityUtils.dp2px(10f).toInt(), 0)
            gravity = Gravity.CENTER
            setSingleLine()
        }
    }
}
