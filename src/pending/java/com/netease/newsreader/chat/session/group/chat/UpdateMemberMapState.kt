/*
 * State reducer that merges the given members into the full member map, keyed by encPassport.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.bean.ChatMember

internal class UpdateMemberMapState(
    private val vm: GroupChatMsgVM,
    private val chatMembers: List<ChatMember>
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        // The map comes from the view model's current state rather than setState and is changed in
        // place; with no state a fresh map is used.
        val currMembers = (vm.getStateData().value as GroupChatMsgState?)?.fullGroupMembers ?: hashMapOf()

        // A later member with the same key overwrites an earlier one.
        currMembers.putAll(
            chatMembers.associateBy { member -> member.userInfo?.encPassport ?: "" }
        )

        return setState.copy(
            fullGroupMembers = currMembers
        )
    }
}
