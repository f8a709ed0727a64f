/*
 * Pairs a member list with an update time; the list defaults to empty, though its type still
 * admits null.
 */
package com.netease.newsreader.chat.instruction

import com.netease.newsreader.chat.session.group.bean.ChatMember
import com.netease.newsreader.support.IdInterface.IGsonBean
import java.io.Serializable

data class SkyNetMsgGroupMemberInfoBean(
    var updateTime: Long?=0,
    var userList: List<ChatMember>? = emptyList()
): Serializable,IGsonBean
