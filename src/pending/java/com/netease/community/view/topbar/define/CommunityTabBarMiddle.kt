/*
 * Builds the middle level from two singletons, passing CommunityTabBarCircle to s first and then
 * CommunityTabBarTitle to b0.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 社区Tab页的TopBar的中间Level
 */
object CommunityTabBarMiddle : (TopBarComponentKt) -> Unit {

    override fun invoke(element: TopBarComponentKt) {
        element.s(CommunityTabBarCircle)
        element.b0(CommunityTabBarTitle)
    }
}
