/*
 * Remaining try-chat and diamond message counts, each with a check for whether it is positive.
 */
package com.netease.newsreader.chat.session.personal.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class PrivateChatRemainMessageInfo(
    val tryChatMessageAmount: Int? = 0,
    val diamondMessageAmount: Int? = 0,
) : IPatchBean, IGsonBean {

    fun remainsTryChatMsg(): Boolean {
        // Null is read as zero, so null or negative means none remain.
        return (tryChatMessageAmount ?: 0) > 0
    }

    fun remainsDiamondMsg(): Boolean {
        return (diamondMessageAmount ?: 0) > 0
    }
}
