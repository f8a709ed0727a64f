/*
 * Sets the history page's normal title text under the top_bar_title id, which HistoryEditTitle
 * also uses.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

object HistoryTitle : (TopBarElement.TitleBuilder) -> Unit {
    override fun invoke(it: TopBarElement.TitleBuilder) {
        it.id("top_bar_title")
        it.textRes(R.string.news_pc_history_title)
    }
}
