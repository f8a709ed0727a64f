/*
 * Sets a group chat title from its text. The constructor takes a non-null String, so no
 * empty-string fallback is used.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarElement

/**
 * Description: 群聊界面 Title
 *
 */
internal class GroupChatCloseTopBarTitle(private val titleText: String) : (TopBarElement.Title) -> Unit {
    override fun invoke(title: TopBarElement.Title) {
        with(title) {
            setText(titleText)
        }
    }
}
