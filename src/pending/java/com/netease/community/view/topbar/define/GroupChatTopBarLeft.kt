/*
 * Fills the group chat top bar's left slot with a back control tied to the held fragment; as a
 * function type it can stand in for a builder lambda.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 群聊TopBar左侧
 */
internal class GroupChatTopBarLeft(
    private val fragment: Fragment
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.back(fragment)
    }
}
