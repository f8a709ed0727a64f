/*
 * Reducer that copies the state with home's creamNum set to num; a null home stays null.
 */
package com.netease.newsreader.chat.session.group.chat

internal class UpdateCreamNumState(val num: Long) : Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        return state.copy(home = state.home?.copy(creamNum = num))
    }
}
