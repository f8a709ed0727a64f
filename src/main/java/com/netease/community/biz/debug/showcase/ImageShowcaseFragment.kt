/*
 * Image tab of the showcase, which inflates its layout through a generic binding and adds no
 * behaviour beyond the base fragment except hiding the top bar.
 */
package com.netease.community.biz.debug.showcase

import android.view.View
import app.databinding.PlaceholderBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment

/**
 * 图片组件Tab内容。
 */
class ImageShowcaseFragment : BaseVDBFragment<PlaceholderBinding>() {

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_image

    override fun onViewReady(view:View?) {
        super.onViewReady(view)
    }

    override fun hasTopBar(): Boolean = false
}
