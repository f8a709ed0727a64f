/*
 * State reducer that replaces homeBean with the response data wholesale, so a response without
 * data leaves the state with a null homeBean.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean

internal class UpdateHomeDataState(
    private val it: NGBaseDataBean<GroupChatHomeBean>
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        return setState.copy(
            homeBean = it.data
        )
    }
}
