/*
 * Reducer that copies the state and sets the top status in the user config.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.basic.bean.ConfigInfo

internal class UpdateTopStatusState(val newStatus: Int) :
    Function1<GroupChatMsgState, GroupChatMsgState> {
    override fun invoke(state: GroupChatMsgState): GroupChatMsgState {
        // A missing userConfigInfo is replaced by ConfigInfo(topState = newStatus), so the status
        // is kept; only a null home drops it.
        return state.copy(
            home = state.home?.copy(
                userConfigInfo = (state.home?.userConfigInfo?.copy(topState = newStatus)
                    ?: ConfigInfo(
                        topState = newStatus
                    ))
            )
        )
    }
}
