/*
 * Title for the non-editing state: passes top_bar_title to n, as the editing title does, but with
 * the history title string.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal object EditableTabBarMiddleTitle : (a_2.u_2) -> Unit {
    override fun invoke(title: a_2.u_2) {
        title.n("top_bar_title")
        title.e(R.string.news_pc_history_title)
    }

}
