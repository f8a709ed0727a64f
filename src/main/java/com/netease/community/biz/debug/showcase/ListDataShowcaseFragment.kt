/*
 * Shows a debug list screen that inflates fragment_showcase_list with no top bar; onViewReady adds
 * nothing beyond the base class setup.
 */
package com.netease.community.biz.debug.showcase

import android.view.View
import com.netease.community.base.BaseVDBFragment
import app.databinding.BaseBinding2
import res.AppLayouts as LayoutRes2

/**
 * 数据展示组件紫炮测试页。
 */
class ListDataShowcaseFragment : BaseVDBFragment<BaseBinding2>() {

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_list

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(rootView: View?) {
        super.onViewReady(rootView)
    }
}
