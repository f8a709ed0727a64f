/*
 * Places HistoryCancelButton as a text button in the top bar's right slot and hands it the
 * callback; HistoryEditState uses this for edit mode.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 浏览历史页 取消编辑 Right
 */
class HistoryCancelRight(private val callback: DownloadManageCallback) : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.textBtn(HistoryCancelButton(callback))
    }
}
