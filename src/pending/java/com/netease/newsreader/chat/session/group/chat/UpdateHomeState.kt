/*
 * Reducer that puts a new home bean into a copy of the state.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean

internal class UpdateHomeState(val groupChatHome: GroupChatHomeBean?) :
    Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        // A null groupChatHome keeps the old home but still returns a new copy of the state.
        return groupChatHome?.let {
            state.copy(home = groupChatHome)
        } ?: state.copy()
    }
}
