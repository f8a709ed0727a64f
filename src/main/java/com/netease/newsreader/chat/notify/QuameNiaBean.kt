/*
 * Notification envelope that combines a numeric type, a QuameNiaContentBean with display content,
 * a business string and an ExtraInfo.
 */
package com.netease.newsreader.chat.notify

import com.netease.newsreader.support.IdInterface.IGsonBean

data class QuameNiaBean(
    val type: Int? = null,
    val content: QuameNiaContentBean? = null,
    val business: String? = null,
    val extraInfo: ExtraInfo? = null
) : IGsonBean {

    companion object {
        const val TYPE_BASIC = 1

        /**
         * Known values for the business field; TYPE_BASIC is the only constant given for type.
         */
        const val BUSINESS_CLAW_FIGURE = "clawFigure"
        const val BUSINESS_CLAW_FIGURE_POKE = "clawFigurePoke"
        const val BUSINESS_AI_GAME = "aiGame"
    }

}
