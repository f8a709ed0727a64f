/*
 * A stateless singleton that calls o(true) on its element; CommunityTabBarMiddle passes it to s.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

/**
 * 社区Tab页的TopBar的圆形Tab
 */
object CommunityTabBarCircle : (a_2.a_3) -> Unit {

    override fun invoke(element: a_2.a_3) {
        element.o(true)
    }
}
