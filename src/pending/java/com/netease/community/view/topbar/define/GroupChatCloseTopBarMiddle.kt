/*
 * Fills the middle area of a group chat top bar with a title, passing a non-null string to
 * GroupChatCloseTopBarTitle.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * Description: 群聊界面 中间
 *
 */
internal class GroupChatCloseTopBarMiddle(private val titleText: String) : (TopBarComponentKt) -> Unit {
    override fun invoke(middle: TopBarComponentKt) {
        with(middle) {
            title(GroupChatCloseTopBarTitle(titleText))
        }
    }
}
