/*
 * Shows a TransparentTitleText built from the given string in the top bar's middle slot.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 *  透明 topBar 的 middle
 */

class TransparentMiddle(private val title: String ) : (TopBarComponentKt) -> Unit {
    override fun invoke(it: TopBarComponentKt) {
        it.title(TransparentTitleText(title))
    }
}
