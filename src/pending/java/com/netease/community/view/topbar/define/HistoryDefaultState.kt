/*
 * Builds the history page's normal top bar with a back button on the left, the history title in
 * the middle and the edit button on the right. The callback goes on to HistoryEditButton.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.DownloadManageCallback
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarState

class HistoryDefaultState(private val fragment: Fragment,private val callback: DownloadManageCallback) : (TopBarState.TopBarStateBuilder) -> Unit {
    override fun invoke(it: TopBarState.TopBarStateBuilder) {
        it.left(HistoryBackLeft(fragment))
        it.middle(HistoryMiddle)
        it.right(HistoryEditRight(callback))
    }
}
