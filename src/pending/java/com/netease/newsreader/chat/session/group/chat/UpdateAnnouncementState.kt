/*
 * Reducer that returns a copy of the state in which only the group announcement is replaced.
 */
package com.netease.newsreader.chat.session.group.chat

internal class UpdateAnnouncementState(val newAnnouncement: String?) :
    Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        // If home or groupInfo is null, it stays null and the announcement is dropped.
        return state.copy(
            home = state.home?.copy(
                groupInfo = state.home?.groupInfo?.copy(
                    announcement = newAnnouncement
                )
            )
        )
    }
}
