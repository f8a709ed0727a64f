/*
 * Extends GlFilter with a second texture on unit 1. setBitmap queues an upload of a bitmap into
 * textureId. onDrawArraysPre binds that texture and feeds a fixed full-frame coordinate buffer
 * before each draw, and onDestroy deletes the texture. For the second image to appear, the
 * fragment shader given to the constructor must declare inputImageTexture2 and read
 * textureCoordinate2.
 */
package filter

import android.graphics.Bitmap
import android.opengl.GLES20
import com.netease.community.modules.edit.image.tools.ImageTool
import java.nio.FloatBuffer
import render2.GlHelper

open class TwoInputFilter(fragmentShader: String?) : GlFilter("""
            uniform mat4 matrix;
            attribute vec4 position;
            attribute vec4 inputTextureCoordinate;
            attribute vec4 inputTextureCoordinate2;
            varying vec2 textureCoordinate;
            varying vec2 textureCoordinate2;
            void main() {
                gl_Position = matrix * position;
                textureCoordinate = inputTextureCoordinate.xy;
                textureCoordinate2 = inputTextureCoordinate2.xy;
            }""", fragmentShader) {

    var textureId = 0
    private var bitmap: Bitmap? = null

    /**
     * Covers the whole second texture, from 0 to 1 on both axes, in triangle-strip order.
     */
    private val texCoords = floatArrayOf(
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    )
    private var texCoordHandle2 = -1
    private var inputTextureHandle2 = -1

    private val texCoordBuffer: FloatBuffer = GlHelper.toFloatBuffer(texCoords)

    companion object {}

    public override fun onDestroy() {
        super.onDestroy()
        GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        textureId = 0
        bitmap = null
    }

    override fun onDrawArraysPre() {
        GLES20.glEnableVertexAttribArray(texCoordHandle2)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(inputTextureHandle2, 1)
        texCoordBuffer.position(0)
        GLES20.glVertexAttribPointer(texCoordHandle2, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer)
    }

    public override fun initHandles() {
        super.initHandles()
        texCoordHandle2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2")
        inputTextureHandle2 = GLES20.glGetUniformLocation(program, "inputImageTexture2")
        GLES20.glEnableVertexAttribArray(texCoordHandle2)
    }

    fun setBitmap(bitmap: Bitmap?) {
        if( !ImageTool.isValidBitmap(bitmap) ) return
        // A repeated call with the same Bitmap object is ignored, so changed pixels in that same
        // object are not uploaded again.
        if (bitmap == this.bitmap) {
            return
        }
        this.bitmap = bitmap
        // The second texture is uploaded lazily on the GL thread.
        runOnDraw(object : Runnable {
            override fun run() {
                // Replaces any existing texture with the current bitmap.
                if (textureId != 0) {
                    GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
                    textureId = 0
                }
                // Always true after the deletion above. The bitmap is read when the task runs, not
                // when it is queued, so if setBitmap ran twice before a draw, both queued tasks
                // upload the latest bitmap.
                if (textureId == 0) {
                    if(!ImageTool.isValidBitmap(this@TwoInputFilter.bitmap)) return

                    GLES20.glActiveTexture(GLES20.GL_TEXTURE1)
                    this@TwoInputFilter.bitmap?.let {
                        // A null result from loadTexture leaves textureId at 0.
                        textureId = GlHelper.loadTexture(it, false, true)?.textureId ?: 0
                    }
                }
            }
        })
    }

}
