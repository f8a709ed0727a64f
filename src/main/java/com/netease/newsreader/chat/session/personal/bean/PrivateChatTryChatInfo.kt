/*
 * Try-chat switch code and message amount; the switch counts as on only when it equals 1.
 */
package com.netease.newsreader.chat.session.personal.bean

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class PrivateChatTryChatInfo(
    val switch: Int? = 0,
    val messageAmount: Int? = 0
) : IPatchBean, IGsonBean {

    fun isSwitchOn(): Boolean {
        return switch == 1
    }

}
