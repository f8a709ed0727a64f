package drawing

import app.gl.RenderSurface
import render3.GlRenderer
import renderer.BrushRenderer
import stroke.BrushStroke
import java.nio.FloatBuffer

/**
 * Holds the strokes a tool hands over and asks its surface for a frame on each change; a
 * subclass draws them. Lines may be set from any thread; draw reads the latest list.
 */
abstract class StrokeRenderer<T : BrushStroke>(private val glView: RenderSurface?) : GlRenderer(),
    BrushRenderer<T?> {

    @Volatile
    var lines: List<T> = emptyList()
        private set

    /** Stroke width in pixels for strokes drawn without a width of their own. */
    protected var strokeWidth = 0f
        private set

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
    }

    fun setLines(lines: List<T>) {
        this.lines = lines.toList()
        glView?.requestRender()
    }

    override fun updateLines(lines: List<T?>) {
        setLines(lines.filterNotNull())
    }

    override fun getVertexBuffer(): FloatBuffer? = null
    override fun getTexCoordBuffer(): FloatBuffer? = null
    override fun getVertexShader(): String = ""
    override fun getFragmentShader(): String = ""

    override fun draw(tex: render2.Texture?) {
        // Nothing of its own to draw: no program, so the base draw is skipped.
    }
}
