/*
 * Puts the group chat title into the middle slot, showing the group name, member count and mute
 * state given at construction.
 */
package com.netease.community.view.topbar.define

import com.netease.newsreader.common.base.view.topbar.define.element.TopBarComponentKt

/**
 * 群聊TopBar中间
 */
internal class GroupChatTopBarMiddle(
    private val groupName: String,
    private val members: Int,
    private val isMute: Boolean
) : (TopBarComponentKt) -> Unit {

    override fun invoke(middle: TopBarComponentKt) {
        // These values are fixed when this object is built, so a changed name, count or mute state
        // needs a new instance.
        middle.groupChatTitle {
            setGroupName(groupName)
            setMembers(members)
            setMute(isMute)
        }
    }
}
