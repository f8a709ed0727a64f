/*
 * Provides the base render pass that TwoInputFilter extends. init compiles the program and looks
 * up its handles, onDraw binds the input texture and vertex buffers and draws one quad, and
 * release deletes the program. Uniform changes requested from other threads are queued with
 * runOnDraw. They are replayed at the start of the next onDraw, after the program is made current.
 */
package filter

import android.opengl.GLES20
import java.nio.FloatBuffer
import java.util.LinkedList
import java.util.Queue
import render2.GlHelper
import render2.MatrixHelper

/**
 * Draws one texture through a shader program onto a four-vertex triangle strip. Subclasses hook in
 * through initHandles, onInitialized, onDrawArraysPre, onDrawArraysAfter and onDestroy. Every
 * GLES20 call here needs a current GL context on the calling thread.
 */
open class GlFilter(
        private val vertexShader: String? = """
            uniform mat4 matrix;
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            varying vec2 textureCoordinate;
            void main() {
                gl_Position = matrix * position;
                textureCoordinate = inputTextureCoordinate.xy;
            }""",
        private val fragmentShader: String? = """
            varying highp vec2 textureCoordinate;
            uniform sampler2D inputImageTexture;
            void main()
            {
                gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
            }""") {

    private var programHandle = 0
    private var outputWidth = 0
    private var outputHeight = 0
    private var isInitialized = false

    /**
     * Guarded by its own monitor so any thread can add to it; onDraw drains it on the GL thread.
     */
    private val runOnDrawTasks: Queue<Runnable?> = LinkedList()
    private var positionHandle = -1
    private var textureHandle = -1
    private var mvpMatrixHandle = -1
    private var texCoordHandle = -1
    private var mvpMatrix: FloatArray? = MatrixHelper.defaultMatrix()

    companion object

    /**
     * Clearing isInitialized means later onDraw calls still run queued tasks but skip drawing;
     * init must be called again before anything is drawn.
     */
    fun release() {
        isInitialized = false
        GLES20.glDeleteProgram(programHandle)
        onDestroy()
    }

    protected open fun onDestroy() {}

    protected val program: Int
        get() = programHandle

    /**
     * The program is made current before queued tasks run, because glUniform calls apply to the
     * current program. Tasks still run when the filter is not initialized, but nothing is drawn.
     * Both buffers are rewound to position 0 and read as two floats per vertex. A textureId of 0
     * skips binding texture unit 0.
     */
    open fun onDraw(textureId: Int, cubeBuffer: FloatBuffer, textureBuffer: FloatBuffer) {
        GLES20.glUseProgram(programHandle)
        runPendingOnDrawTasks()
        if (!isInitialized) {
            return
        }
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
        cubeBuffer.position(0)
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer)
        GLES20.glEnableVertexAttribArray(positionHandle)
        textureBuffer.position(0)
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer)
        GLES20.glEnableVertexAttribArray(texCoordHandle)
        if (textureId != 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
            GLES20.glUniform1i(textureHandle, 0)
        }
        onDrawArraysPre()
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        onDrawArraysAfter()
        GLES20.glDisableVertexAttribArray(positionHandle)
        GLES20.glDisableVertexAttribArray(texCoordHandle)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    protected open fun onDrawArraysPre() {}

    protected open fun onDrawArraysAfter() {}

    /**
     * Handles must be looked up before isInitialized turns true and onInitialized runs, so
     * subclass setup in onInitialized can already use program and the handles.
     */
    fun init() {
        initHandles()
        isInitialized = true
        onInitialized()
    }

    protected open fun initHandles() {
        programHandle = GlHelper.createProgram(vertexShader, fragmentShader)
        positionHandle = GLES20.glGetAttribLocation(programHandle, "position")
        mvpMatrixHandle = GLES20.glGetUniformLocation(programHandle, "matrix")
        textureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture")
        texCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate")
    }

    protected open fun onInitialized() {}

    open fun setSize(width: Int, height: Int) {
        outputWidth = width
        outputHeight = height
    }

    protected fun runOnDraw(runnable: Runnable?) {
        synchronized(runOnDrawTasks) { runOnDrawTasks.add(runnable) }
    }

    protected fun runPendingOnDrawTasks() {
        // The lock is held while tasks run and the loop checks for emptiness again after each one.
        // A task that queues another task on the same thread therefore has it run in this same
        // pass.
        synchronized(runOnDrawTasks) { while (!runOnDrawTasks.isEmpty()) runOnDrawTasks.poll()!!.run() }
    }

    protected fun setFloat(location: Int, floatValue: Float) {
        runOnDraw(object : Runnable {
            override fun run() {
                GLES20.glUniform1f(location, floatValue)
            }
        })
    }

    /**
     * Only the array reference is kept, not a copy, so later changes to the array show up in the
     * next draw.
     */
    fun setMvpMatrix(matrix: FloatArray?) {
        mvpMatrix = matrix
    }
}
