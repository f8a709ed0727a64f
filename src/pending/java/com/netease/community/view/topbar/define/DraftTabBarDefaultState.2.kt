package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.d_2
import com.netease.newsreader.common.base.view.topbar.define.element.f_2

/**
 * Installs no left part, unlike EditableTabBarDefaultState; DraftTabBar adds DraftTabBarLeft
 * separately.
 */
internal class DraftTabBarDefaultState(private val callback: d_2) : (f_2.a_2) -> Unit {
    override fun invoke(state: f_2.a_2) {
        state.s(DraftTabBarMiddle)
        state.t(DraftTabBarRight(callback))
    }

}
