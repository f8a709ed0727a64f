/*
 * Describes one mosaic stroke by its effect type, the points it passes through and its width, so
 * it can serve as a BrushStroke.
 */
package com.netease.community.modules.edit.image.mosaic

import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import stroke.BrushStroke

data class MosaicLineData(
    val effectType: String,
    override var points: List<PointCoord>,
    override val width: Float
) : BrushStroke, IPatchBean, IGsonBean {
    /**
     * The result keeps effectType and width, swapping in only the points.
     */
    override fun copyWithNewPoints(newPoints: List<PointCoord>): BrushStroke {
        return copy(points = newPoints)
    }
}
