/*
 * Leaves the reader detail right slot empty; as an object with no state, one shared instance
 * serves every caller.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * ReaderDetail topbar右侧
 */
internal object ReaderDetailTopBarRight : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        // no-op
    }
}
