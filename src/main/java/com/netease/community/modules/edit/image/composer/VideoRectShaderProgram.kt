package com.netease.community.modules.edit.image.composer

import android.content.Context
import android.opengl.GLES20
import android.util.Size

import androidx.annotation.OptIn
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.GlProgram
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.BaseGlShaderProgram

import com.netease.community.modules.edit.image.data.PointCoord

/**
 * Draws each input frame into the quadrilateral displayRect of an outputSize frame and leaves the
 * rest transparent. displayRect holds four normalized points (0..1, y down) in the order
 * top-left, top-right, bottom-right, bottom-left of the frame; they become the corners the
 * frame's corners are drawn to.
 */
@OptIn(UnstableApi::class)
class VideoRectShaderProgram(
    context: Context,
    useHdr: Boolean,
    private val displayRect: List<PointCoord>,
    private val outputSize: Size
) : BaseGlShaderProgram(useHdr, 1) {
    private val program: GlProgram

    init {
        require(displayRect.size == 4) { "displayRect needs 4 points" }
        try {
            program = GlProgram(VERTEX_SHADER, FRAGMENT_SHADER)
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun configure(inputWidth: Int, inputHeight: Int): androidx.media3.common.util.Size {
        return androidx.media3.common.util.Size(outputSize.width, outputSize.height)
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            program.use()
            // Strip order bottom-left, bottom-right, top-left, top-right, matching the texture
            // corners (0,0), (1,0), (0,1), (1,1). Normalized y runs down, clip space y runs up.
            val corners = listOf(displayRect[3], displayRect[2], displayRect[0], displayRect[1])
            val positions = FloatArray(16)
            corners.forEachIndexed { i, p ->
                positions[i * 4] = p.x * 2f - 1f
                positions[i * 4 + 1] = 1f - p.y * 2f
                positions[i * 4 + 2] = 0f
                positions[i * 4 + 3] = 1f
            }
            program.setBufferAttribute("aPosition", positions, GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
            program.setBufferAttribute("aTexCoord", GlUtil.getTextureCoordinateBounds(), GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
            program.setSamplerTexIdUniform("uTexture", inputTexId, 0)
            program.bindAttributesAndUniforms()
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e, presentationTimeUs)
        }
    }

    override fun release() {
        try {
            program.delete()
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        } finally {
            super.release()
        }
    }

    /**
     * Cleared before each draw, so only the quad holds the frame.
     */
    override fun shouldClearTextureBuffer(): Boolean {
        return true
    }

    companion object {
        private const val VERTEX_SHADER = """
            attribute vec4 aPosition;
            attribute vec4 aTexCoord;
            varying vec2 vTexCoord;
            void main() {
                gl_Position = aPosition;
                vTexCoord = aTexCoord.xy;
            }"""
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D uTexture;
            varying vec2 vTexCoord;
            void main() {
                gl_FragColor = texture2D(uTexture, vTexCoord);
            }"""
    }
}
