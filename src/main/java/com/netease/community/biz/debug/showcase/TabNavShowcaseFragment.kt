/*
 * Builds a debug navigation screen by adding six tag labels to flowLayout, in list order, when the
 * view is ready. Each label is a plain TextView with 13sp text, a rounded white background and
 * padding converted from dp by the local helper.
 */
package com.netease.community.biz.debug.showcase

import android.view.View
import android.widget.TextView
import com.netease.community.base.BaseVDBFragment
import app.databinding.FlowLayoutBinding
import app.res.ColorRes2
import app.res.DrawableIds
import res.AppLayouts as LayoutRes2

/**
 * 导航组件紫炮测试页：向流式布局中添加标签。
 */
class TabNavShowcaseFragment : BaseVDBFragment<FlowLayoutBinding>() {

    // ========== Fragment 生命周期 ==========

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_tab_nav

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        setupFlowLayout()
    }

    // ========== 初始化 ==========

    private fun setupFlowLayout() {
        val tags = listOf("Android", "Kotlin", "Java", "Flutter", "iOS", "Swift")
        for (tag in tags) {
            val tagView = TextView(requireContext()).apply {
                text = tag
                textSize = 13f
                setTextColor(resources.getColor(ColorRes2.bee_Black66, null))
                setBackgroundResource(DrawableIds.bg_white_radius_8)
                setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6))
            }
            // Tags are appended one by one, so the flow layout keeps the list's order.
            binding3.flowLayout.addView(tagView)
        }
    }

    /**
     * Truncates rather than rounds. At density 2.75, 12 dp gives 33 px and 6 dp gives 16 px,
     * because 16.5 is cut down to 16.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
}
