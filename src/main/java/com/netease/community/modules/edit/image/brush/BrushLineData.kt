/*
 * One brush stroke, made of a colour string, a list of points and a width.
 */
package com.netease.community.modules.edit.image.brush

import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import stroke.BrushStroke

data class BrushLineData(
        val color: String,
        override var points: List<PointCoord>,
        override val width: Float) : BrushStroke, IPatchBean, IGsonBean {
    /**
     * Uses the data-class copy, so only the points change while the colour and width carry over.
     */
    override fun copyWithNewPoints(newPoints: List<PointCoord>): BrushStroke {
        return copy(points = newPoints)
    }
}
