/*
 * Reducer that writes a new member list, owner, removal list and update time into home, and
 * recomputes memberCount.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.bean.ChatMember

internal class UpdateMemberListState(
    val newMemberList: MutableList<ChatMember>,
    val currOwner: ChatMember?,
    val currRemoveList: MutableList<ChatMember>,
    val updateTime: Long
) : Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        // memberCount is the list size plus one, so 4 listed members give 5. A null home or
        // groupInfo stays null, and the lists are stored as given.
        return state.copy(
            home = state.home?.copy(
                groupInfo = state.home?.groupInfo?.copy(memberCount = newMemberList.size + 1),
                owner = currOwner,
                memberList = newMemberList,
                removeList = currRemoveList,
                updateTime = updateTime
            )
        )
    }
}
