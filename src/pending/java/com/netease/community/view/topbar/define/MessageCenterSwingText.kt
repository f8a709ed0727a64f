/*
 * Configures an a_2.r_2 with fixed literals: false to w, then 1, 1000, 300 and 1500 to y, u, v and
 * x. It passes the caller's generator to z last and never invokes the generator itself.
 */
package com.netease.community.view.topbar.define

import android.view.View

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class MessageCenterSwingText(private val generator: ((Boolean) -> View)) : (a_2.r_2) -> Unit{
    override fun invoke(swingText: a_2.r_2) {
        swingText.w(false)
        swingText.y(1)
        swingText.u(1000)
        swingText.v(300)
        swingText.x(1500)
        swingText.z(generator)
    }
}
