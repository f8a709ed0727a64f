/*
 * Reducer that returns newState as it is and discards whatever state it is applied to.
 */
package com.netease.newsreader.chat.session.group.chat

internal class UpdateMsgState(val newState: GroupChatMsgState) :
    Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        return newState
    }
}
