/*
 * Makes the same two calls, with the same id string and resource, as DraftTabBarTitle, so the edit
 * state's title is configured exactly like the default one.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

/**
 * 草稿箱编辑状态下TopBar的标题
 */
object DraftTabBarSecondTitle : (a_2.u_2) -> Unit {

    override fun invoke(element: a_2.u_2) {
        element.n("top_bar_title")
        element.e(R.string.biz_draft_box_text)
    }
}
