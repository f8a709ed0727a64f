/*
 * Describes one poke interaction on the figure: an id, a type, a trigger string, a RegionData area
 * and the actions tied to it. Every field is nullable with a null default.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ClawFigurePoke(
    var pokeId: String? = null,
    var pokeType: String? = null,
    var trigger: String? = null,
    var region: RegionData? = null,
    var actionList: List<ClawFigureAction>? = null
) : IGsonBean, IPatchBean {
    companion object {
        /**
         * These type strings match the ACTION_TYPE values in ClawFigureAction: "custom" and
         * "system".
         */
        const val POKE_TYPE_CUSTOM = "custom"
        const val POKE_TYPE_DEFAULT = "system"

        /**
         * trigger is a free string, so this is the only value named here.
         */
        const val TRIGGER_CLICK = "click"
    }
}
