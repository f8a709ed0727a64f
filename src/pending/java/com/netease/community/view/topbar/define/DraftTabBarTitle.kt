/*
 * Sets the title by passing the "top_bar_title" id string to n, then the biz_draft_box_text
 * resource to e.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

/**
 * 草稿箱TopBar的标题
 */
object DraftTabBarTitle : (a_2.u_2) -> Unit {

    override fun invoke(element: a_2.u_2) {
        element.n("top_bar_title")
        element.e(R.string.biz_draft_box_text)
    }
}
