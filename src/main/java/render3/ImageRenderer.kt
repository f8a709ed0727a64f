/*
 * Draws its input texture unchanged across the whole clip-space square; subclasses change the
 * geometry or the texture mapping by overriding the coordinate methods.
 */
package render3

import render2.GlHelper
import java.nio.FloatBuffer

/**
 * 画图片
 */
open class ImageRenderer : GlRenderer() {

    protected var positionBuffer: FloatBuffer? = null
        private set

    private var texCoordFloatBuffer: FloatBuffer? = null

    override fun getVertexBuffer(): FloatBuffer? = positionBuffer

    override fun getTexCoordBuffer(): FloatBuffer? = texCoordFloatBuffer

    /** 位置 */
    protected open fun getPositionCoords(): FloatArray {
        // Corners go bottom-left, bottom-right, top-left, top-right, the order a four-vertex
        // triangle strip needs to cover the square.
        return floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)
    }

    /** 图片坐标 */
    protected open fun getTexCoordCoords(): FloatArray {
        // Texture coordinates follow the same corner order, so texture point (0,0) lands on the
        // bottom-left corner.
        return floatArrayOf(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)
    }

    override fun getFragmentShader(): String = """
        precision mediump float;
        varying vec2 vTexCoord;
        uniform sampler2D uTexture;

        void main() {
            gl_FragColor = texture2D(uTexture, vTexCoord);
        }
    """

    override fun getVertexShader(): String = """
        attribute vec4 aPosition;
        attribute vec4 aTexCoord;
        uniform mat4 uMVPMatrix;
        varying vec2 vTexCoord;
        
        void main() {
            gl_Position = uMVPMatrix * aPosition;
            vTexCoord = aTexCoord.xy;
        }
    """

    override fun onInit() {
        // The buffers are built from the overridable coordinate methods when initProgram runs;
        // before that they are null, and draw skips both attributes.
        positionBuffer = GlHelper.toFloatBuffer(getPositionCoords())
        texCoordFloatBuffer = GlHelper.toFloatBuffer(getTexCoordCoords())
    }
}
