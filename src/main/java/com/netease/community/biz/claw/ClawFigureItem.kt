/*
 * Data holder for one figure: an id, a solo image URL, a background URL and a list of nicknames,
 * each null by default.
 */
package com.netease.community.biz.claw

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

data class ClawFigureItem(
    var figureId: String? = null,
    var figureSoloUrl: String? = null,
    var figureBgUrl: String? = null,
    var nicks: List<String>? = null,
) : IGsonBean, IPatchBean
