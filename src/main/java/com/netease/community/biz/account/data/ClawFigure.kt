/*
 * Holds one digital-figure model whose properties are all nullable and default to null, so an
 * empty instance can be built and filled field by field. It nests a generation task, a head
 * region, and lists of ClawFigureAction and ClawFigurePoke entries. chatHeadRegion is the only
 * val, so it cannot be reassigned after construction.
 */
package com.netease.community.biz.account.data

import com.netease.newsreader.support.IdInterface.IGsonBean

/**
 * 类，数字人模型的数据结构
 *
 */
data class ClawFigure(
    var figureId: String? = null,
    var figureUrl: String? = null,
    var figureHead: String? = null,
    var figureType: String? = null,
    var generateTask: ClawFigureTask? = null,
    var chatFigureUrl: String? = null,
    var chatFigureColor: String? = null,
    var chatFigureMode: String? = null,
    val chatHeadRegion: RegionData? = null,
    var chatActionList: List<ClawFigureAction>? = null,
    var pokeList: List<ClawFigurePoke>? = null,
) : IGsonBean {
    /**
     * Plain string constants that are not used anywhere in this class itself.
     */
    companion object {
        // 数字人类型
        const val FIGURE_TYPE_SYSTEM = "system"

        /**
         * chatFigureMode is a free string, so values other than this one are not rejected here.
         */
        const val FIGURE_MODE_DARK = "dark"
    }
}
