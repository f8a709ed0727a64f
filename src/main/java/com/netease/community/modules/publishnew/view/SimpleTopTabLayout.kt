/*
 * Sliding tab strip whose tabs are TopTabView text views sized to their text rather than spread
 * evenly across the width.
 */
package com.netease.community.modules.publishnew.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.netease.cm.core.utils.DensityUtils
import com.netease.cm.ui.slidetablayout.SlidingTabLayout
import com.netease.cm.ui.slidetablayout.TabItem

class SimpleTopTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, theme: Int = 0
) : SlidingTabLayout(
    context, attrs, theme
) {

    init {
        // Turned off at construction so that each tab keeps its wrapped width.
        setDistributeEvenly(false)
    }

    /**
     * Each tab wraps its text width, fills the strip's height, gets 10dp of padding on both sides
     * and shows centered single-line text. The context must not be null.
     */
    override fun createTabView(context: Context?, position: Int): TabItem {
        val view: TopTabView = TopTabView(context!!)
        view.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT
        )
        view.setPadding(
            DensityUtils.dp2px(10f).toInt(), 0, DensityUtils.dp2px(10f).toInt(), 0
        )
        view.gravity = Gravity.CENTER
        view.setSingleLine()
        return view
    }

}
