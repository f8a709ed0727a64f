/*
 * Describes one figure action: an id and a type, plus a figure URL and an audio URL. All four are
 * nullable and default to null. ClawFigure and ClawFigurePoke both hold these in lists.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ClawFigureAction(
    var actionId: String? = null,
    var actionType: String? = null,
    var actionFigureUrl: String? = null,
    var actionAudioUrl: String? = null
) : IGsonBean, IPatchBean{

    companion object {
        /**
         * Same "system" literal as FIGURE_TYPE_SYSTEM and POKE_TYPE_DEFAULT, so a string
         * comparison alone cannot tell these constants apart.
         */
        const val ACTION_TYPE_DEFAULT = "system"
        const val ACTION_TYPE_CUSTOM = "custom"

        /**
         * actionId is an unrestricted string, so ids other than these three are still accepted.
         */
        const val ACTION_ID_HELLO = "hello"
        const val ACTION_ID_THINKING = "thinking"
        const val ACTION_ID_DEFAULT = "default"
    }
}
