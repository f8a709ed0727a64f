/*
 * Renders a stroke as overlapping round points instead of GL line primitives. buildVertices
 * samples each segment at pixel steps and converts the samples to clip space. The vertex shader
 * sizes each point to the line width, and the fragment shader discards pixels outside the
 * inscribed circle. The setters only store color, width and points. All GL work happens in onInit,
 * which looks up the two uniforms, and in draw, which rebuilds the vertices every frame.
 */
package drawing

import android.graphics.Color
import android.opengl.GLES20
import com.netease.community.modules.edit.image.data.PointCoord
import render2.GlHelper
import render2.Texture
import render3.GlRenderer
import java.nio.FloatBuffer

/**
 * Draws one polyline as round GL points laid close along it. Points are in image space (0..1 of
 * the image, origin top-left), which fills the viewport before the shared matrix applies.
 */
class LineRenderer : GlRenderer() {
    private var points: List<PointCoord> = emptyList()
    private var lineWidth = 1f
    /**
     * RGBA in the range 0..1, the form glUniform4fv takes; the color stays opaque white until
     * setColor is called.
     */
    private val color = FloatArray(4) { 1f }
    private var colorLocation = -1
    private var pointSizeLocation = -1

    /** color as "#AARRGGBB" / "#RRGGBB", the leading # optional. */
    fun setColor(color: String) {
        // Color.parseColor throws IllegalArgumentException on text it cannot read, and that
        // exception reaches the caller.
        val c = Color.parseColor(if (color.startsWith("#")) color else "#$color")
        this.color[0] = Color.red(c) / 255f
        this.color[1] = Color.green(c) / 255f
        this.color[2] = Color.blue(c) / 255f
        this.color[3] = Color.alpha(c) / 255f
    }

    /** Line width in pixels of the target. */
    fun setLineWidth(width: Float) {
        lineWidth = width
    }

    fun setPoints(points: List<PointCoord>) {
        this.points = points
    }

    override fun getVertexBuffer(): FloatBuffer? = null
    override fun getTexCoordBuffer(): FloatBuffer? = null

    override fun getVertexShader(): String = """
        attribute vec4 aPosition;
        uniform mat4 uMVPMatrix;
        uniform float uPointSize;
        void main() {
            gl_Position = uMVPMatrix * aPosition;
            gl_PointSize = uPointSize;
        }
    """

    override fun getFragmentShader(): String = """
        precision mediump float;
        uniform vec4 uColor;
        void main() {
            vec2 c = gl_PointCoord - vec2(0.5);
            if (dot(c, c) > 0.25) discard;
            gl_FragColor = uColor;
        }
    """

    override fun onInit() {
        colorLocation = GLES20.glGetUniformLocation(program, "uColor")
        pointSizeLocation = GLES20.glGetUniformLocation(program, "uPointSize")
    }

    /**
     * Points spaced a quarter of the width apart along each segment, in clip space.
     */
    private fun buildVertices(): FloatArray {
        // Without points or a laid-out viewport there are no pixel distances to space by, so this
        // returns an empty array and draw returns early.
        if (points.isEmpty() || viewport.width <= 0 || viewport.height <= 0) return FloatArray(0)
        val out = ArrayList<Float>()
        // Spacing is in pixels. A width of 8 gives points 2 px apart, so neighbouring discs
        // overlap heavily. Below width 4 the step stays at 1 px.
        val step = (lineWidth / 4f).coerceAtLeast(1f)
        fun add(x: Float, y: Float) {
            // Maps image space to clip space and flips y, so (0,0) at the top-left becomes (-1,1)
            // and (1,1) becomes (1,-1).
            out.add(x * 2f - 1f)
            out.add(1f - y * 2f)
        }
        // The first point is added on its own. Each segment then adds its end point but not its
        // start, so joints are not doubled.
        add(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val a = points[i - 1]
            val b = points[i]
            val dx = (b.x - a.x) * viewport.width
            val dy = (b.y - a.y) * viewport.height
            // The point count is the segment's pixel length divided by step, but at least 1. For
            // example, 100 px at width 8 (step 2) gives n = 50, with t running 0.02 to 1. A
            // zero-length segment still adds its end point once.
            val n = (Math.hypot(dx.toDouble(), dy.toDouble()) / step).toInt().coerceAtLeast(1)
            for (k in 1..n) {
                val t = k.toFloat() / n
                add(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t)
            }
        }
        return out.toFloatArray()
    }

    override fun draw(tex: Texture?) {
        val vertices = buildVertices()
        // Nothing is drawn while the program is still 0 (not built) or there are no vertices.
        if (program == 0 || vertices.isEmpty()) return
        GLES20.glUseProgram(program)
        GLES20.glEnable(GLES20.GL_BLEND)
        // Blends by the color's alpha, so a translucent color lets what is already drawn show
        // through.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        val buffer = GlHelper.toFloatBuffer(vertices)
        GLES20.glEnableVertexAttribArray(positionLocation)
        // Two floats per vertex, x and y; GL fills the z and w of aPosition with their defaults of
        // 0 and 1.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, buffer)
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        GLES20.glUniform4fv(colorLocation, 1, color, 0)
        // gl_PointSize is the disc diameter in pixels, so the line width maps straight onto it.
        GLES20.glUniform1f(pointSizeLocation, lineWidth)
        // The vertex count is the number of floats divided by 2.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, vertices.size / 2)
        GLES20.glDisableVertexAttribArray(positionLocation)
    }
}
