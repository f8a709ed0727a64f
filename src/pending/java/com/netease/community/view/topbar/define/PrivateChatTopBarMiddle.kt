/*
 * Puts the private chat title into the middle slot, showing the chat name and the shield and mute
 * states given at construction.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 私聊TopBar中间
 */
internal class PrivateChatTopBarMiddle(
    private val chatName: String,
    private val isShield: Boolean,
    private val isMute: Boolean
) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        middle.privateChatTitle {
            setChatName(chatName)
            // The status is a constant 0 here and does not come from the constructor.
            setStatus(0)
            setShielded(isShield)
            setMute(isMute)
        }
    }
}
