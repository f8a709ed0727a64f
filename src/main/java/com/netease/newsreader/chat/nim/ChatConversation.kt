/*
 * Describes a chat session by its id and type, with an optional listener for incoming messages and
 * optional status LiveData.
 */
package com.netease.newsreader.chat.nim

import androidx.lifecycle.LiveData
import com.netease.newsreader.chat_api.IM
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean

interface ChatConversation {

    fun getConversationId():String

    fun getChatType():String

    fun getMessageCallback(): IM.MessageListener<InstantMessageBean>?

    fun observeStatus(): LiveData<String>?
}
