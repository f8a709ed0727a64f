/*
 * Configures an a_2.n_2 in this order: the flag goes to x, a fixed string literal to t, and the
 * two spacing integers to v and then w.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

class MessageCenterLineTab(private val showLineInOneTabParam: Boolean,private val insideSpace:Int,private val outsideSpace: Int) : (a_2.n_2) -> Unit{

    override fun invoke(lineTab: a_2.n_2) {
        lineTab.x(showLineInOneTabParam)
        lineTab.t("列表")
        lineTab.v(insideSpace)
        lineTab.w(outsideSpace)
    }
}
