/*
 * Reducer that copies the state and sets the message mode and notified message types in the user
 * config.
 */
package com.netease.newsreader.chat.session.group.chat

internal class UpdateChatModeState(val newMode: Int, val notifyMsgType: List<Int>) :
    Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        // A null home or userConfigInfo stays null, so neither value is stored.
        return state.copy(
            home = state.home?.copy(
                userConfigInfo = state.home?.userConfigInfo?.copy(
                    messageMode = newMode,
                    notifyMsgType = notifyMsgType
                )
            )
        )
    }
}
