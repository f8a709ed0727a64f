/*
 * Sets up the history page's cancel text button with a fixed id, the cancel-edit text and the
 * accent color, and a click that leaves edit mode.
 */
package com.netease.community.view.topbar.define

import app.R
import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.TopBarClickListener
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * 浏览历史页 取消编辑按钮
 */
class HistoryCancelButton(private val callback: DownloadManageCallback) : (TopBarElement.TextButtonBuilder) -> Unit {
    override fun invoke(it: TopBarElement.TextButtonBuilder) {
        it.id("top_bar_edit_bar_cancel")
        it.textRes(R.string.news_pc_history_cancel_edit_text)
        it.textColorRes(R.color.dark_accent)
        // This is the counterpart of HistoryEditButton: both pass 1 as the first listener
        // argument, but the second is 0 here and 1 there, and the callback gets false instead of
        // true.
        it.clickListener(TopBarClickListener(1, 0) {
            callback.onEditModeChanged(false)
        })
    }
}
