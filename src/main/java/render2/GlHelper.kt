package render2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.opengl.GLES20
import android.opengl.GLUtils
import android.util.Size
import app.gl.ShaderUtils
import app.io.FileUtil
import com.netease.community.modules.edit.image.data.PointCoord
import java.nio.FloatBuffer

/**
 * GL calls the image editor's renderers share. Everything but toFloatBuffer, getTexCoords,
 * convertCoords and readAssetText must run on a GL thread with a current context.
 */
object GlHelper {

    /**
     * Uploads bitmap into a new texture on the active texture unit; null when the bitmap is
     * recycled or GL gives no texture name. recycle frees the bitmap once uploaded.
     */
    fun loadTexture(bitmap: Bitmap, recycle: Boolean = false, linear: Boolean = true): Texture? {
        if (bitmap.isRecycled) return null
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        if (ids[0] == 0) return null
        setupTexture(ids[0], linear)
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        val texture = Texture(ids[0], bitmap.width, bitmap.height)
        if (recycle) {
            bitmap.recycle()
        }
        return texture
    }

    /**
     * An empty RGBA texture of the given size, for rendering into through a frame buffer.
     */
    fun createTexture(width: Int, height: Int): Texture? {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        if (ids[0] == 0) return null
        setupTexture(ids[0], true)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return Texture(ids[0], width, height)
    }

    private fun setupTexture(id: Int, linear: Boolean) {
        val filter = if (linear) GLES20.GL_LINEAR else GLES20.GL_NEAREST
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
    }

    fun deleteTexture(id: Int) {
        if (id != 0) {
            GLES20.glDeleteTextures(1, intArrayOf(id), 0)
        }
    }

    /**
     * Binds texture id to texture unit `unit` and points the sampler uniform at that unit.
     */
    fun bindTexture(id: Int, location: Int, unit: Int = 0) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
        GLES20.glUniform1i(location, unit)
    }

    fun createProgram(vertexShader: String?, fragmentShader: String?): Int =
        ShaderUtils.createProgram(vertexShader, fragmentShader)

    fun toFloatBuffer(data: FloatArray): FloatBuffer = ShaderUtils.toFloatBuffer(data).apply { position(0) }

    /**
     * Texture coordinates of a full quad drawn as a triangle strip (bottom-left, bottom-right,
     * top-left, top-right), as homogeneous (s, t, 0, 1) vectors; flip turns it upside down.
     */
    fun getTexCoords(flip: Boolean): FloatArray {
        val bottom = if (flip) 1f else 0f
        val top = 1f - bottom
        return floatArrayOf(
            0f, bottom, 0f, 1f,
            1f, bottom, 0f, 1f,
            0f, top, 0f, 1f,
            1f, top, 0f, 1f,
        )
    }

    /**
     * Pixel points (origin top-left) to GL normalized device coordinates of a viewport of size.
     */
    fun convertCoords(points: List<PointCoord>, size: Size): List<PointF> {
        val w = size.width.toFloat()
        val h = size.height.toFloat()
        return points.map { PointF(it.x / w * 2f - 1f, 1f - it.y / h * 2f) }
    }

    /**
     * The text of an asset, or "" when it cannot be read (a renderer makes no program from "").
     */
    fun readAssetText(context: Context, path: String): String = FileUtil.readAssetText(context, path) ?: ""
}
