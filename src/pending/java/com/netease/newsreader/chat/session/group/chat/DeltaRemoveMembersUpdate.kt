/*
 * State reducer that replaces the owner, member list, remove list and update time inside the
 * current homeBean, leaving every other state field as it was.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.chat.session.group.chat.GroupChatMsgState
import kotlin.jvm.internal.Ref

internal class DeltaRemoveMembersUpdate(
    private val currOwner: Ref.ObjectRef<ChatMember?>,
    private val currMemberList: List<ChatMember>,
    private val currRemoveList: List<ChatMember>,
    private val updateTime: Long
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        // The owner is read from the ObjectRef when the reducer runs, not when it is built, so a
        // later assignment to the ref is seen; a null homeBean stays null.
        return setState.copy(
            homeBean = setState.homeBean?.copy(
                owner = currOwner.element,
                memberList = currMemberList,
                removeList = currRemoveList,
                updateTime = updateTime
            )
        )
    }
}
