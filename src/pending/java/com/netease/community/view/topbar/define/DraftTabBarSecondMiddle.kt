/*
 * Edit-state counterpart of DraftTabBarMiddle; it differs only in passing DraftTabBarSecondTitle
 * to b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 草稿箱编辑状态下TopBar的中间Level
 */
object DraftTabBarSecondMiddle : (TopBarComponentKt) -> Unit {

    override fun invoke(element: TopBarComponentKt) {
        element.b0(DraftTabBarSecondTitle)
    }
}
