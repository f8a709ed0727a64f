/*
 * Passes the literal "广场" to k, unlike the draft titles, which pass an id string to n and a
 * resource to e.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

/**
 * 社区tab页TopBar的标题
 */
object CommunityTabBarTitle : (a_2.u_2) -> Unit {

    override fun invoke(element: a_2.u_2) {
        element.k("广场")
    }
}
