/*
 * Copies the chat name and the isShield and isMute flags onto the private chat title element.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.a_2

internal class PrivateChatTitleConfig(
    private val chatName: String?,
    private val isShield: Boolean,
    private val isMute: Boolean) : (a_2.o_2) -> Unit {
    override fun invoke(privateChatTitle: a_2.o_2) {
        // Unlike the preview title, a null chatName reaches t unchanged.
        privateChatTitle.t(chatName)
        // u receives the constant 0 whatever the constructor values are.
        privateChatTitle.u(0)
        privateChatTitle.v(isShield)
        privateChatTitle.s(isMute)
    }
}
