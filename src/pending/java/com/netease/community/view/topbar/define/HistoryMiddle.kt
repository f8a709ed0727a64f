/*
 * Shows HistoryTitle in the top bar's middle slot; HistoryDefaultState uses it.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

object HistoryMiddle : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.title(HistoryTitle)
    }
}
