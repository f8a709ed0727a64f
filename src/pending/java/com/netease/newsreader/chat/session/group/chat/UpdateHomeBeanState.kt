/*
 * State reducer that installs the given homeBean with its removeList rebuilt by the view model's
 * buildMemberListOf, replacing whatever homeBean the state held, even a null one.
 */
package com.netease.newsreader.chat.session.group.chat

import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean

internal class UpdateHomeBeanState(
    private val homeBean: GroupChatHomeBean,
    private val vm: GroupChatMsgVM
): (GroupChatMsgState) -> GroupChatMsgState {

    override fun invoke(setState: GroupChatMsgState): GroupChatMsgState {
        return setState.copy(
            homeBean = homeBean.copy(
                removeList = vm.buildMemberListOf(homeBean)
            )
        )
    }
}
