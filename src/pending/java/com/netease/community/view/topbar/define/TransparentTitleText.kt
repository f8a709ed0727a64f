/*
 * Sets the title from a plain string instead of a string resource; TransparentMiddle supplies the
 * string.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * 文本title
 */

class TransparentTitleText(private val title: String) : (TopBarElement.TitleBuilder) -> Unit {
    override fun invoke(it: TopBarElement.TitleBuilder) {
        it.setText(title)
    }
}
