package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Stateless no-op, so the right part receives no configuration at all.
 */
internal object ReaderDetailBarRight : (TopBarComponentKt) -> Unit {

    override fun invoke(right: TopBarComponentKt) {
        // The right area is left empty.
    }
}
