/*
 * Holds a chat's paid-messaging settings as one immutable value: edit time, pay flag, receive
 * type, plus nullable receive-condition, remaining-message and trial-chat objects.
 */
package com.netease.newsreader.chat.instruction

import com.netease.newsreader.chat.session.personal.bean.PrivateChatReceiveCondition
import com.netease.newsreader.chat.session.personal.bean.PrivateChatRemainMessageInfo
import com.netease.newsreader.chat.session.personal.bean.PrivateChatTryChatInfo
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Every property has a default, so the class can be built with no arguments; unset updateTime is 0
 * and targetReceiveType is -1.
 */
data class SkyNetMsgPrivatePayInfoBean(
    val chatId: String? = null,
    val updateTime: Long? = 0,// 编辑付费设置的时间
    val shouldPay: Boolean = false, // 是否需要为私信链接支付
    val targetReceiveType: Int = -1, // 对方私信链接回收类型
    val receiveCondition: PrivateChatReceiveCondition? = null,
    val remainingMessageAmount: PrivateChatRemainMessageInfo? = null,
    val tryChatInfo: PrivateChatTryChatInfo? = null //首聊试聊类型更新
) : IPatchBean, IGsonBean
