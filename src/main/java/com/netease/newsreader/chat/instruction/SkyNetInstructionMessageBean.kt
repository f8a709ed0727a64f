/*
 * Models one instruction message with six nullable fields, each defaulting to null, and keeps the
 * numeric message type codes as companion constants.
 */
package com.netease.newsreader.chat.instruction

import com.netease.newsreader.chat.nim.NimSourceState
import com.netease.newsreader.support.IdInterface.IGsonBean
import java.io.Serializable

/**
 * As a data class, equals and hashCode use only these constructor fields, never state inherited
 * from NimSourceState.
 */
data class SkyNetInstructionMessageBean(
    val senderId: String? = null,
    val chatId: String? = null,
    val chatType: Int?=null,
    val msgId: Long?=null,
    val msgType: Int?=null,
    val content: String? = null,
) : NimSourceState(), Serializable, IGsonBean {
    companion object {
        const val MSG_TYPE_PRIVATE_HOME = 1001//首页
        const val MSG_TYPE_PRIVATE_MESSAGE_PAY_INFO = 1002//消息付费相关信息
        const val MSG_TYPE_GROUP_HOME = 1003//首页
        const val MSG_TYPE_CLAW_FIGURE_ACTION = 1004//抓娃娃指令
        const val MSG_TYPE_GROUP_BACKLOG_AUDIT_INFO = 2003//进群审核信息
        const val MSG_TYPE_GROUP_MEMBER_INFO = 2009//群成员信息
    }
}
