/*
 * State reducer that sets both groupMembers and fullGroupMembers from the two given maps in a
 * single new state, so neither map is replaced without the other.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgState

internal class GroupMembersUpdate(
    private val groupMembers: HashMap<String, ChatMember>,
    private val fullGroupMembers: HashMap<String, ChatMember>): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        return setState.copy(
            groupMembers = groupMembers,
            fullGroupMembers = fullGroupMembers
        )
    }
}
