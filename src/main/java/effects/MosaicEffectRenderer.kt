/*
 * Draws mosaic strokes by revealing a filtered copy of a source texture along each stroke.
 * setSourceTexture marks the source dirty under a lock, and the next draw runs every filter once
 * over it and caches one output per effect name. Each line is then rendered as a white line
 * texture at the output's size and passed to MaskFilter, which draws the matching output only
 * inside the line. Init, release and viewport changes are forwarded to every filter, the line
 * renderer and the mask filter.
 */
package effects

import com.netease.community.modules.edit.image.mosaic.MosaicLineData
import com.netease.community.utils.DimensionUtils
import drawing.LineRenderer
import drawing.StrokeRenderer
import java.nio.FloatBuffer
import app.gl.RenderSurface as GlView
import render2.MatrixManager
import render2.Texture

class MosaicEffectRenderer(glView: GlView?) : StrokeRenderer<MosaicLineData>(glView) {
    companion object {}

    private var sourceTexture: Texture? = null
    private var dirty = false
    private val lock = Any()
    /**
     * The keys are the effect types that lines may carry. A line with any other type is skipped in
     * draw.
     */
    private val filters = mapOf(
        "mosaic" to MosaicFilter(),
        "blur" to BlurFilter(),
    )
    private val filterOutputs = mutableMapOf<String, Texture?>()
    private val lineRenderer = LineRenderer()
    private val maskFilter = MaskFilter()

    init {
        setStrokeWidth(DimensionUtils.dipToPx(20f))
    }

    // Renders every effect over the source texture once after it changed.
    private fun runFilters() {
        synchronized(lock) {
            if (!dirty) {
                return
            }
            // The flag is cleared before rendering, so each source change causes one filter run.
            // Setting the same texture again still causes another run.
            dirty = false
            val source = sourceTexture
            if (source == null) {
                // Without a source, every lookup in draw misses, so no strokes are drawn.
                filterOutputs.clear()
                return
            }

            for ((filterName, filter) in filters) {
                val texture = filter.renderToTexture(source, source.width, source.height)
                filterOutputs[filterName] = texture
            }
        }
    }

    fun setSourceTexture(sourceTexture: Texture?) {
        synchronized(lock) {
            this.sourceTexture = sourceTexture
            this.dirty = true
        }
    }

    override fun onInit() {
        super.onInit()
        for (filter in filters.values) {
            filter.initProgram()
        }
        lineRenderer.initProgram()
        maskFilter.initProgram()
    }

    override fun onRelease() {
        super.onRelease()
        for (filter in filters.values) {
            filter.destroy()
        }
        lineRenderer.destroy()
        maskFilter.destroy()
    }

    override fun onViewportChanged() {
        super.onViewportChanged()
        for (filter in filters.values) {
            filter.setViewport(viewport)
        }
        lineRenderer.setViewport(viewport)
        maskFilter.setViewport(viewport)
    }

    override fun draw(inputTexture: Texture?) {
        super.draw(inputTexture)

        runFilters()
        // Each line is drawn as a white mask that cuts its effect texture.
        for (lineData in lines) {
            val outputTexture = filterOutputs[lineData.effectType] ?: continue
            lineRenderer.setColor("FFFFFFFF")
            // Line width is a fraction of the output width: 0.05 on a 1000-pixel texture gives 50
            // pixels.
            lineRenderer.setLineWidth(lineData.width * outputTexture.width)
            lineRenderer.setPoints(lineData.points)
            val lineTexture = lineRenderer.renderToTexture(null, outputTexture.width, outputTexture.height)
            if (lineTexture == null) {
                continue
            }
            maskFilter.setMaskTexture(lineTexture)
            maskFilter.draw(outputTexture)
        }
    }

    override fun setMatrixManager(matrixManager: MatrixManager) {
        super.setMatrixManager(matrixManager)
        // Only the line renderer receives the matrix manager. The filters and the mask filter are
        // not given it.
        lineRenderer.setMatrixManager(matrixManager)
    }

    override fun getVertexBuffer(): FloatBuffer? = null
    override fun getTexCoordBuffer(): FloatBuffer? = null
    override fun getVertexShader(): String = ""
    override fun getFragmentShader(): String = ""
}
