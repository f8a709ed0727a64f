package render2

import android.opengl.GLES20

/**
 * A GL frame buffer object to render into a texture; the caller attaches the texture between bind
 * and unbind, and releases it on the GL thread.
 */
class FrameBuffer {
    private var id = 0
    private var width = 0
    private var height = 0

    fun setup(width: Int, height: Int) {
        if (id == 0) {
            val ids = IntArray(1)
            GLES20.glGenFramebuffers(1, ids, 0)
            id = ids[0]
        }
        this.width = width
        this.height = height
    }

    fun bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id)
    }

    fun unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    fun release() {
        if (id != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(id), 0)
            id = 0
        }
    }
}
