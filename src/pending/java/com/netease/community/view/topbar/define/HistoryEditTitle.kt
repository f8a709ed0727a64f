/*
 * Sets the edit-mode title using the edit button's text resource and the same top_bar_title id as
 * HistoryTitle.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

object HistoryEditTitle : (TopBarElement.TitleBuilder) -> Unit {
    override fun invoke(it: TopBarElement.TitleBuilder) {
        it.id("top_bar_title")
        it.textRes(R.string.news_pc_history_edit_text)
    }
}
