/*
 * Builds the history page's edit-mode top bar with the edit title in the middle and a cancel
 * button on the right. Unlike HistoryDefaultState, it sets nothing on the left.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarState

class HistoryEditState(private val callback: DownloadManageCallback) : (TopBarState.TopBarStateBuilder) -> Unit {
    override fun invoke(it: TopBarState.TopBarStateBuilder) {
        it.middle(HistoryEditMiddle)
        it.right(HistoryCancelRight(callback))
    }
}
