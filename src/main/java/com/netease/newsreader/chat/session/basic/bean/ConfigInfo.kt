/*
 * Holds a conversation's settings as a list bean: top status, chat mode and notify message types.
 * The first two default to NORMAL, and the last defaults to null.
 */
package com.netease.newsreader.chat.session.basic.bean

import com.google.gson.annotations.SerializedName
import com.netease.newsreader.common.base.list.IListBean

data class ConfigInfo(
    var topStatus: Int = TopStatus.NORMAL.value,
    @SerializedName(alternate = ["userChatMode"], value = "chatMode") var chatMode: Int = ChatMode.NORMAL.value,
    var notifyMsgType: List<Int>? = null,
) : IListBean {
    companion object {
        /**
         * Holds the AT and OWNER_MSG values.
         */
        private val defaultImportantNotifyMsgType = listOf(NotifyMsgType.AT.value, NotifyMsgType.OWNER_MSG.value)

        fun getDefaultImportantNotifyMsgType(): List<Int> = defaultImportantNotifyMsgType
    }
}
