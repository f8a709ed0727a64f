/*
 * Root of the community tab bar chain: it passes CommunityTabBarMiddle to s, which in turn nests
 * the circle and title objects.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.f_2

/**
 * 社区tab页的TopBar
 */
object CommunityTabBarDefaultBar : (f_2.a_2) -> Unit {

    override fun invoke(element: f_2.a_2) {
        element.s(CommunityTabBarMiddle)
    }
}
