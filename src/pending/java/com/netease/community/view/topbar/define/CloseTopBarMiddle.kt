/*
 * Fills the middle area of a close top bar with a title built by CloseTopBarTitle from the given
 * text, which may be null.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 中间
 *
 */
internal class CloseTopBarMiddle(private val titleText: String?) : (TopBarComponentKt) -> Unit {
    override fun invoke(middle: TopBarComponentKt) {
        with(middle) {
            title(CloseTopBarTitle(titleText))
        }
    }
}
