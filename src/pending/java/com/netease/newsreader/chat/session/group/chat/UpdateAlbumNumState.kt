/*
 * State reducer that sets albumNum in the current homeBean to the given count, while a null
 * homeBean stays null.
 */
package com.netease.newsreader.chat.session.group.chat

internal class UpdateAlbumNumState(
    private val num: Long
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        return setState.copy(
            homeBean = setState.homeBean?.copy(
                albumNum = num
            )
        )
    }
}
