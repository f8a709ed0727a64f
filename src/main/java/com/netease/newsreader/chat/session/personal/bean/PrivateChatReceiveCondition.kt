/*
 * Holds the diamond and message amounts a private chat requires, formatting both with null read as
 * zero.
 */
package com.netease.newsreader.chat.session.personal.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class PrivateChatReceiveCondition(
    val diamondAmount: Int? = 0,
    val messageAmount: Int? = 0,
) : IPatchBean, IGsonBean {

    fun toCodeText(): String {
        // Diamonds first, then messages: amounts 5 and null give "5/0".
        return "${diamondAmount ?: 0}/${messageAmount ?: 0}"
    }

    val messageAmountText: String get() {
        return if (messageAmount == 1) {
            "每条"
        } else {
            "${messageAmount ?: 0}条"
        }
    }
}
