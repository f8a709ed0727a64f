/*
 * Parsed invitation result holding group home data, a join status code and a join message, each
 * nullable and defaulting to null.
 */
package com.netease.newsreader.chat.session.group.member.bean

import com.netease.newsreader.chat.session.group.chat.bean.GroupChatHomeBean
import com.netease.newsreader.support.IdInterface.IGsonBean

data class InvitedResponse(
    var groupHome: GroupChatHomeBean? = null,
    var joinStatus: Int? = null,
    var joinMessage: String? = null
) : IGsonBean
