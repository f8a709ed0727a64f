/*
 * Immutable holder for one user's figure display: head, background image and a nested FigureInfo
 * describing the figure itself, each nullable and defaulting to null.
 */
package com.netease.community.biz.pc

import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * 娃娃对应的数据模型
 */
data class ClawFigureUpdateEvent(
    val clawUserId : String? = null,
    val head: String? = null,
    val figure: FigureInfo? = null,
    val backgroundImg: String? = null
):IGsonBean, IPatchBean {
    /**
     * Figure details kept apart from the user-level head and background; every property defaults
     * to null, so any subset may be supplied.
     */
    data class FigureInfo(
        val figureId : String? = null,
        val figureUrl : String? = null,
        val figureHead : String? = null,
        val figureType : String? = null
    ):IGsonBean, IPatchBean
}
