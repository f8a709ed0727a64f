/*
 * Holds a userId, encPassport, optional ClawFigure and a home switch flag with its text.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

data class RelationClawInfo(
    var userId: String = "",
    var encPassport: String = "",
    var figure: ClawFigure? = null,
    var homeSwitch: Int? = null,
    var homeText: String? = null
) : IGsonBean {
    /**
     * Only exactly 1 counts as on; null, 0 or any other value reads as off.
     */
    fun isHomeSwitchOn(): Boolean {
        return homeSwitch == 1
    }
}
