/*
 * Reducer that ignores the state it is given and returns newState, replacing all of it.
 */
package com.netease.newsreader.chat.session.group.chat

internal class UpdateGroupInfoState(val newState: GroupChatMsgState) :
    Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        return newState
    }
}
