/*
 * Describes one entry of a template's imageRects list as optional point coordinates plus an
 * optional filter string.
 */
package com.netease.community.modules.edit.image.pintu

import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean

/**
 * Every field defaults to null, so callers must handle absent points.
 */
data class PintuRectItem(
    val pos: List<PointCoord>? = null,
    val filter: String? = null
): IPatchBean, IGsonBean
