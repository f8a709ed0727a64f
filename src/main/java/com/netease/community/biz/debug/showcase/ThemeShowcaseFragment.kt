/*
 * Shows the theme showcase layout without a top bar. onViewReady only calls the base class, so the
 * screen adds nothing beyond its layout.
 */
package com.netease.community.biz.debug.showcase

import android.view.View

import app.databinding.EmptyBinding
import res.AppLayouts as LayoutRes2
import com.netease.community.base.BaseVDBFragment

/**
 * 主题展示页。
 */
class ThemeShowcaseFragment : BaseVDBFragment<EmptyBinding>() {

    override fun hasTopBar(): Boolean = false

    override fun onViewReady(view: View?) {
        super.onViewReady(view)
    }

    override fun getLayoutId3(): Int = LayoutRes2.fragment_showcase_theme
}
