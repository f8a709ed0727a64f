/*
 * Describes one chat message by its msgId and nimMsgClientId, sender info, ChatContentInfo content
 * and GroupInfo. Every field is nullable, and like ChatContentInfo it implements both IPatchBean
 * and IGsonBean.
 */
package com.netease.newsreader.chat.session.group.chat.bean

import com.netease.newsreader.chat.session.basic.bean.BaseChatUserInfo
import com.netease.newsreader.chat.session.group.bean.GroupInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ChatMsgInfoBean(
    val msgId: String?,                           //消息Id
    val nimMsgClientId: String?,                  //发送消息使用的Nim端的id
    val sendUserInfo: BaseChatUserInfo?,
    val content: ChatContentInfo?,
    val groupInfo: GroupInfo?
): IPatchBean, IGsonBean {
}
