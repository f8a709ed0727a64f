/*
 * Common UI demo tab with no top bar. One button shows a toast. Another shows its loading state,
 * and a main-looper handler hides that state two seconds later.
 */
package com.netease.community.biz.debug.showcase

import android.os.Handler
import android.os.Looper
import android.view.View
import app.databinding.ButtonLoadingSwitchBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment
import com.netease.newsreader.common.base.view.ToastUtils

class CommonUIShowcaseFragment : BaseVDBFragment<ButtonLoadingSwitchBinding>() {

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_common_ui

    override fun onViewReady(view:View?) {
        super.onViewReady(view)

        // NRToast demo
        binding.button.setOnClickListener {
            ToastUtils.showToast(requireContext(), "这是NRToast示例消息")
        }

        // Loading button demo
        binding.loadingButton.setOnClickListener {
            binding.loadingButton.showLoading()
            // Simulate loading completion after 2s
            Handler(Looper.getMainLooper()).postDelayed({
                binding.loadingButton.hideLoading()
            }, 2000)
        }
    }

    /**
     * Hides the base fragment's top bar for this tab.
     */
    override fun hasTopBar(): Boolean = false
}
