/*
 * Default-state middle level: only DraftTabBarTitle is passed to b0, and no circle element is set
 * through s.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 草稿箱TopBar的中间Level
 */
object DraftTabBarMiddle : (TopBarComponentKt) -> Unit {

    override fun invoke(element: TopBarComponentKt) {
        element.b0(DraftTabBarTitle)
    }
}
