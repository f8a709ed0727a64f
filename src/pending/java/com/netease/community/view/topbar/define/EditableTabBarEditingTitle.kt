/*
 * Titles the editing state with the same string resource the edit button shows, after passing
 * top_bar_title to n.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal object EditableTabBarEditingTitle : (a_2.u_2) -> Unit {
    override fun invoke(title: a_2.u_2) {
        title.n("top_bar_title")
        title.e(R.string.news_pc_history_edit_text)
    }

}
