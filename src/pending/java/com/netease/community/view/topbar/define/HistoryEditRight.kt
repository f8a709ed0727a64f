/*
 * Places HistoryEditButton as a text button in the top bar's right slot and passes the callback
 * through; HistoryDefaultState uses this.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 浏览历史页 编辑 Right
 */
class HistoryEditRight(private val callback: DownloadManageCallback) : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.textBtn(HistoryEditButton(callback))
    }
}
