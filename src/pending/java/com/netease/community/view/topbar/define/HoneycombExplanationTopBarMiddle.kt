/*
 * Shows the given title text in the middle slot of the explanation page top bar, with no extra
 * styling set.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 蜂巢说明topbar中间
 */
internal class HoneycombExplanationTopBarMiddle(
        private val title: String
) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle.title {
            setText(title)
        }
    }
}
