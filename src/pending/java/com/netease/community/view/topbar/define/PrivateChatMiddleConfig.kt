/*
 * Fills the private chat's middle component. The chat name, which may be null, and the isShield
 * and isMute flags go unchanged into a PrivateChatTitleConfig that is passed to P.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

internal class PrivateChatMiddleConfig(
    private val chatName: String?,
    private val isShield: Boolean,
    private val isMute: Boolean) : (TopBarComponentKt) -> Unit {
    override fun invoke(middle: TopBarComponentKt) {
        middle.P(PrivateChatTitleConfig(chatName, isShield, isMute))
    }

}
