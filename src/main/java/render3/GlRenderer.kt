/*
 * Base for OpenGL ES 2.0 passes that each draw one textured quad with a subclass's shaders and
 * vertex data. initProgram compiles the program, looks up the aPosition, aTexCoord, uMVPMatrix and
 * uTexture locations, and then calls onInit. draw binds those inputs, runs the onBeforeDraw and
 * onAfterDraw hooks around a four-vertex triangle strip, and then unbinds. renderToTexture sends
 * the same draw into a texture the renderer keeps and reuses, and destroy removes the listener,
 * program and texture before onRelease.
 */
package render3

import android.opengl.GLES20
import render2.FrameBuffer
import render2.GlHelper
import render2.MatrixHelper
import render2.MatrixManager
import render2.Size2
import render2.Texture
import java.nio.FloatBuffer

/**
 * A renderer
 */
abstract class GlRenderer : MatrixManager.MatrixListener {
    var texture: Texture? = null
        private set

    protected var program = 0
        private set  // the program handle

    private var matrixManager: MatrixManager? = null
    protected var positionLocation = -1
        private set
    private var texCoordLocation = -1
    private var textureLocation = -1
    protected var mvpMatrixLocation = -1
        private set
    protected val mvpMatrix = MatrixHelper.identityMatrix()  // the mvp matrix, who control the position, size
    override fun setMvpMatrix(matrix: FloatArray) {
        // The first 16 floats are copied into the renderer's own array, so later changes to the
        // caller's array do not reach draw.
        System.arraycopy(matrix, 0, mvpMatrix, 0, 16)
    }

    var viewport = Size2(0, 0, 0, 0)
        set(value) {
            // Equality decides whether onViewportChanged runs, so assigning an equal Size2
            // triggers nothing.
            val unchanged = field == value
            field = value
            if (!unchanged) {
                onViewportChanged()
            }
        }

    // The call form the renderers and their owners use; the property setter stands under the JVM name.
    @JvmName("applyViewport")
    fun setViewport(value: Size2) {
        viewport = value
    }

    /** the vertex buffer */
    protected abstract fun getVertexBuffer(): FloatBuffer?

    /** the texture coordinate buffer */
    protected abstract fun getTexCoordBuffer(): FloatBuffer?

    /** the vertex shader, define the position */
    protected abstract fun getVertexShader(): String

    /** the fragment shader, define the color for each pixel */
    protected abstract fun getFragmentShader(): String

    fun releaseTexture() {
        texture?.let { GlHelper.deleteTexture(it.id) }
        texture = null
    }

    fun destroy() {
        matrixManager?.removeListener(this)
        GLES20.glDeleteProgram(program)
        releaseTexture()
        onRelease()
    }

    protected open fun onRelease() {}

    /**
     * init the glsl program
     */
    fun initProgram() {
        matrixManager?.addListener(this)
        val vs = getVertexShader()
        val fs = getFragmentShader()
        // If either shader source is empty, no program is created: program stays 0 and the
        // locations stay -1, while onInit still runs.
        if (vs.isNotEmpty() && fs.isNotEmpty()) {
            program = GlHelper.createProgram(vs, fs)
            positionLocation = GLES20.glGetAttribLocation(program, "aPosition")
            texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord")
            mvpMatrixLocation = GLES20.glGetUniformLocation(program, "uMVPMatrix")
            textureLocation = GLES20.glGetUniformLocation(program, "uTexture")
        }
        onInit()
    }

    protected open fun onInit() {}

    open fun draw(tex: Texture?) {
        GLES20.glUseProgram(program)

        getVertexBuffer()?.let {
            it.position(0)
            GLES20.glEnableVertexAttribArray(positionLocation)
            // Each vertex takes two floats with stride 0, and four vertices are drawn below, so
            // each buffer needs at least eight floats.
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, it)
        }

        getTexCoordBuffer()?.let {
            it.position(0)
            GLES20.glEnableVertexAttribArray(texCoordLocation)
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, it)
        }

        if (mvpMatrixLocation != -1) {
            GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        }

        // The texture is bound only when the program has a texture-coordinate input and a texture
        // is given.
        if (texCoordLocation != -1 && tex != null) {  // there is texture
            GlHelper.bindTexture(tex.id, textureLocation)
        }

        onBeforeDraw(tex)

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)

        onAfterDraw(tex)

        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(texCoordLocation)

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    protected open fun onBeforeDraw(tex: Texture?) {}

    protected open fun onAfterDraw(tex: Texture?) {}

    protected open fun onViewportChanged() {}

    /**
     * render to the texture
     */
    open fun renderToTexture(tex: Texture?, width: Int, height: Int): Texture? {
        var t = texture // use the existing texture if the width and height match
        // The kept texture is reused when its size matches; otherwise it is deleted and a new one
        // is created. A texture returned earlier therefore becomes invalid once the size changes
        // or releaseTexture or destroy runs.
        if (t == null || t.width != width || t.height != height) {
            t?.let { GlHelper.deleteTexture(it.id) }
            t = GlHelper.createTexture(width, height)
            texture = t
        }
        if (t == null) {
            return null
        }

        // A new framebuffer is set up and released on every call, with the target texture as its
        // color attachment.
        val fbo = FrameBuffer()
        fbo.setup(width, height)
        fbo.bind()
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, t.id, 0)

        GLES20.glViewport(0, 0, width, height)
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        draw(tex)
        fbo.unbind()
        fbo.release()
        // After the offscreen pass at width by height, the GL viewport is set back to this
        // renderer's viewport size.
        GLES20.glViewport(0, 0, viewport.width, viewport.height)
        return t
    }

    open fun setMatrixManager(mm: MatrixManager) {
        // Moves the listener registration from the previous manager to the new one.
        matrixManager?.removeListener(this)
        matrixManager = mm
        matrixManager?.addListener(this)
    }
}
