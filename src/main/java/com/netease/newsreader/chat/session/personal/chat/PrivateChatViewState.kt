package com.netease.newsreader.chat.session.personal.chat

import com.netease.newsreader.chat.session.basic.PendingMessageHolder
import com.netease.newsreader.chat.session.personal.bean.PrivateChatHomeBean
import com.netease.newsreader.chat_api.bean.biz.InstantChatType
import com.netease.newsreader.chat_api.router.SourceNoteInfo

/**
 * 私聊页面状态
 */
data class PrivateChatViewState(
    /**
     * 聊天ID
     */
    val chatId: String = "",
    /**
     * 聊天名称
     */
    val chatName: String = "",
    /**
     * 聊天类型
     */
    val chatType: InstantChatType = InstantChatType.PRIVATE,
    /**
     * 聊天的基本信息
     */
    val homeBean: PrivateChatHomeBean? = null,
    /**
     * 聊天关联的跟帖
     */
    val sourceNoteInfo: SourceNoteInfo? = null
) : PendingMessageHolder()
