/*
 * Runs a debug progress screen. The progress bar is set to 75 once the view is ready, and each tap
 * on actionButton calls startProgressDemo, which starts a countdown on countdownView.
 */
package com.netease.community.biz.debug.showcase

import android.view.View
import com.netease.community.base.BaseVDBFragment
import app.databinding.CountdownBinding
import res.AppLayouts as LayoutRes2

/**
 * 进度反馈紫炮测试页：展示进度条与倒计时
 */
class ProgressShowcaseFragment : BaseVDBFragment<CountdownBinding>() {

    // ========== Fragment 生命周期 ==========

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_progress

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
        // 初始化进度条进度为 75
        binding3.progressBar.setProgress(75)

        // 绑定按钮事件
        binding3.actionButton.setOnClickListener {
            // Each tap calls startCountDown with 10000 ms, which is 10 seconds.
            startProgressDemo()
        }
    }

    // ========== 业务方法 ==========

    private fun startProgressDemo() {
        // 启动倒计时演示
        binding3.countdownView.startCountDown(10000L)
    }
}
