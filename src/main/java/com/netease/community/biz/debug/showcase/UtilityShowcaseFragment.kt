/*
 * Shows window size, density and status bar height as text. Each value is read once when the view
 * is ready and is not updated later.
 */
package com.netease.community.biz.debug.showcase

import android.view.View

import app.databinding.TwoTextBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.support.utils.sys.ScreenUtils
import app.sysinfo.SystemUtils2

/**
 * 常用方法展示页（屏幕信息、状态栏高度等系统工具）。
 */
class UtilityShowcaseFragment : BaseVDBFragment<TwoTextBinding>() {

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(view: View?) {
        super.onViewReady(view)

        val screenWidth = ScreenUtils.getWindowWidth(requireContext())
        val screenHeight = ScreenUtils.getWindowHeight(requireContext())
        val density = resources.displayMetrics.density
        binding.leftText.text = "屏幕: ${screenWidth}x${screenHeight}px\n密度: ${density}x"

        val statusBarHeight = SystemUtils2.getStatusBarHeight()
        // Dividing pixels by density gives dp, and toInt truncates, so 80 px at density 2.75 shows
        // as 29dp.
        binding.rightText.text = "状态栏高度: ${statusBarHeight}px (${(statusBarHeight / density).toInt()}dp)"
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_utility

}
