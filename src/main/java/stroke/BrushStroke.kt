package stroke

import com.netease.community.modules.edit.image.data.PointCoord

/**
 * One stroke of the brush or mosaic tool: its points in image space (0..1 of the shown image)
 * and its width as a fraction of the image width.
 */
interface BrushStroke {
    var points: List<PointCoord>
    val width: Float

    fun copyWithNewPoints(newPoints: List<PointCoord>): BrushStroke
}
