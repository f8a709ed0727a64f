/*
 * Fills the private chat top bar's left slot with a back control tied to the held fragment, called
 * with the slot component.
 */
package com.netease.community.view.topbar.define

import androidx.fragment.app.Fragment
import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 私聊TopBar左侧
 */
internal class PrivateChatTopBarLeft(
    private val fragment: Fragment
) : (TopBarComponentKt) -> Unit {

    override fun invoke(left: TopBarComponentKt) {
        left.back(fragment)
    }
}
