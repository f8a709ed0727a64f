/*
 * Shows a hive guide screen whose look depends on a mode string read from the fragment arguments
 * in onCreateView. In "default" mode the text entrance is visible and no top bar is built. Any
 * other mode hides the entrance and builds a share bar titled from a string resource. Tapping the
 * entrance reports an entrance event, logs whether a callback is set and forwards the tap to the
 * callback registered through setOnClickCallback.
 */
package com.netease.community.biz.hive

import actionbar.createShareBar
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.GalaxyReporter
import res.AppLayouts as LayoutIds
import app.res.ResourceIds
import app.touch.ViewUtils
import app.databinding.TextCardBaseBinding
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.base.BaseVDBFragment
import topbar.SectionBuilder

class HiveGuideFragment : BaseVDBFragment<TextCardBaseBinding>() {

    companion object {}

    /**
     * Optional; when unset, a tap is still reported and logged but goes nowhere else.
     */
    private var onClickCallback: OnClickCallback? = null
    // 模式，不同模式对应不同样式
    private var mode = "default"

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
        binding.textView.setOnClickListener {
            onSquareEntranceClick()
        }

        // Runs after onCreateView has set mode, so the visibility matches the arguments.
        ViewUtils.setVisible(binding.textView, mode == "default")
    }

    fun setOnClickCallback(onClickCallback: OnClickCallback?) {
        this.onClickCallback = onClickCallback
    }

    override fun createTopBar(): SectionBuilder? {
        if ("default" == mode) {
            return null
        }
        val title = Core.context().getString(ResourceIds.biz_about_hive)
        // The trailing lambda passed to createShareBar is empty.
        return createShareBar(this, title) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This is read before super so mode is set for view setup. With no arguments, mode falls
        // back to "default".
        mode = arguments?.getString("mode", "default") ?: "default"
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getLayoutId3(): Int {
        return LayoutIds.biz_hive_guide_layout
    }

    private fun onSquareEntranceClick() {
        GalaxyReporter.reportEntrance("进入蜂巢广场")
        NTLog.i("HiveGuideFragment", "click square entrance, callback is null: ${onClickCallback == null}")
        onClickCallback?.onClick()
    }

    interface OnClickCallback {
        fun onClick()
    }

}
