/*
 * Shows HistoryEditTitle in the top bar's middle slot; HistoryEditState uses it.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

object HistoryEditMiddle : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.title(HistoryEditTitle)
    }
}
