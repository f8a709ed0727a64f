/*
 * Applied to a TopBarComponentKt, it hands b0 a new GroupChatCloseTitle that wraps the stored
 * title string.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

class GroupChatCloseMiddle(private val title:String) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle.b0(GroupChatCloseTitle(title))
    }
}
