/*
 * State reducer for a member update that swaps the owner, member list and update time in the
 * current homeBean while keeping its remove list.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgState
import kotlin.jvm.internal.Ref

internal class DeltaUpdateMembersUpdate(
    private val currOwner: Ref.ObjectRef<ChatMember?>,
    private val currMemberList: List<ChatMember>,
    private val updateTime: Long
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        // A null homeBean stays null, so the update is dropped; the owner comes from the shared
        // ref at call time.
        return setState.copy(
            homeBean = setState.homeBean?.copy(
                owner = currOwner.element,
                memberList = currMemberList,
                updateTime = updateTime
            )
        )
    }
}
