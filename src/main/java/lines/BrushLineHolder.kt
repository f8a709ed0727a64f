package lines

import app.gl.RenderSurface
import com.netease.community.modules.edit.image.brush.BrushLineData
import drawing.LineRenderer
import drawing.StrokeRenderer
import render2.MatrixManager
import render2.Texture

/**
 * The brush tool's strokes, each drawn in its own colour over the image.
 */
class BrushLineHolder(glView: RenderSurface?) : StrokeRenderer<BrushLineData>(glView) {
    private val lineRenderer = LineRenderer()

    override fun onInit() {
        super.onInit()
        lineRenderer.initProgram()
    }

    override fun onRelease() {
        super.onRelease()
        lineRenderer.destroy()
    }

    override fun onViewportChanged() {
        super.onViewportChanged()
        lineRenderer.setViewport(viewport)
    }

    override fun setMatrixManager(mm: MatrixManager) {
        super.setMatrixManager(mm)
        lineRenderer.setMatrixManager(mm)
    }

    override fun draw(tex: Texture?) {
        // A line's width is a fraction of the image width; the image spans the viewport scaled by
        // the matrix's x scale.
        val imageWidth = viewport.width * mvpMatrix[0]
        for (line in lines) {
            lineRenderer.setColor(line.color)
            lineRenderer.setLineWidth(line.width * imageWidth)
            lineRenderer.setPoints(line.points)
            lineRenderer.draw(tex)
        }
    }
}
