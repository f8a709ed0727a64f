/*
 * State reducer that installs the given string-keyed member map as fullGroupMembers; the map is
 * stored by reference, so later changes to it show in that state.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgState

internal class FullGroupMembersUpdate(
    private val fullGroupMembers: HashMap<String, ChatMember>,
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        return setState.copy(
            fullGroupMembers = fullGroupMembers
        )
    }
}
