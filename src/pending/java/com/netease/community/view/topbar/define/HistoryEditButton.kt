/*
 * Sets up the history page's edit text button with a fixed id, the edit text and a dark text
 * color, and a click that enters edit mode.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.TopBarClickListener
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * 浏览历史页 编辑按钮
 */
class HistoryEditButton(private val callback: DownloadManageCallback) : (TopBarElement.TextButtonBuilder) -> Unit {
    override fun invoke(it: TopBarElement.TextButtonBuilder) {
        it.id("top_bar_edit_bar_edit")
        it.textRes(R.string.news_pc_history_edit_text)
        it.textColorRes(R.color.bee_Black33)
        // The callback gets true, which is the opposite of HistoryCancelButton's false; the second
        // listener argument is 1 here but 0 in the cancel button.
        it.clickListener(TopBarClickListener(1, 1) {
            callback.onEditModeChanged(true)
        })
    }
}
