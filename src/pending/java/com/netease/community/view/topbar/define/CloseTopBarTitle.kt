/*
 * Sets the text of a close top bar title from the stored text, or an empty string when that text
 * is null.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 标题
 *
 */
internal class CloseTopBarTitle(private val titleText: String?) : (TopBarElement.Title) -> Unit {

    override fun invoke(title: TopBarElement.Title) {
        with(title) {
            setText(titleText ?: "")
        }
    }
}
