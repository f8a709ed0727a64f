/*
 * Holds at most one pending message paired with its chat id; null means none.
 */
package com.netease.newsreader.chat.session.basic

import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

/**
 * 暂存一条待处理消息：(chatId, 消息)
 */
open class PendingMessageHolder {
    var pendingMessage: Pair<String, InstantMessageBean>? = null
}
