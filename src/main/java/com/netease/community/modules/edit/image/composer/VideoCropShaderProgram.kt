/*
 * Runs a GL shader program that pairs each input video frame with a crop mask texture built from a
 * four-point quad. configure draws the quad in white on a black bitmap at the output size and
 * uploads it as a texture; drawFrame samples the video on texture unit 0 and the mask on unit 1
 * over a full-frame quad; release frees the program and the mask. configure must run before
 * drawFrame, and the reported output size is always outputSize, whatever the input size.
 */
package com.netease.community.modules.edit.image.composer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.opengl.GLES20
import android.util.Size

import androidx.annotation.OptIn
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.util.GlProgram
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.effect.BaseGlShaderProgram

import com.netease.cm.core.log.NTLog
import com.netease.community.modules.edit.image.data.PointCoord
import com.netease.community.modules.edit.image.tools.ImageGeometry

import java.io.IOException

import render2.GlHelper

@OptIn(UnstableApi::class)
class VideoCropShaderProgram(context: Context, useHdr: Boolean, private val cropRect: List<PointCoord>, private val outputSize: Size) : BaseGlShaderProgram(useHdr, 1) {
    private val program: GlProgram
    /**
     * Null until configure runs; drawFrame throws while it is null, and release sets it back to
     * null.
     */
    private var cropMaskTextureId: Int? = null
    private val maskTexCoords = GlHelper.getTexCoords(true)

    init {
        try {
            // Both asset loading and GL compile errors are rethrown as
            // VideoFrameProcessingException so they reach the pipeline's error path.
            program = GlProgram(context, "shader/vertex_shader_video_crop_es2.glsl", "shader/fragment_shader_video_crop_es2.glsl")
        } catch (e: IOException) {
            throw VideoFrameProcessingException(e)
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        }
    }

    override fun configure(inputWidth: Int, inputHeight: Int): androidx.media3.common.util.Size {
        NTLog.d(TAG, "configure inputWidth=${inputWidth}, inputHeight=$inputHeight")
        // Crop points are denormalized against the output width and height, matching the mask
        // bitmap's resolution rather than the input frame's.
        val denormalizePointRect = cropRect.map {
            ImageGeometry.denormalizePoint(it, outputSize.width.toFloat(), outputSize.height.toFloat())
        }
        val bitmap = createMaskBitmap(outputSize.width, outputSize.height, denormalizePointRect)
        cropMaskTextureId = try {
            // configure can run more than once, so any earlier mask texture is deleted before a
            // new one replaces it.
            cropMaskTextureId?.let { GlUtil.deleteTexture(it) }
            GlUtil.createTexture(bitmap)
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException("Failed to create crop mask texture", e)
        }

        // Output keeps outputSize regardless of input, e.g. a 1920x1080 input with a 1080x1080
        // outputSize yields 1080x1080.
        return androidx.media3.common.util.Size(outputSize.width, outputSize.height)
    }

     fun createMaskBitmap(width: Int, height: Int, points: List<PointCoord>, rectColor: Int = Color.WHITE, bgColor: Int = Color.BLACK): Bitmap {
        // Points are joined in list order, so the four points must follow the quad's edges;
        // crossing them gives a bow-tie shape.
        require(points.size == 4) { "必须提供4个点" }
        require(width > 0 && height > 0) { "宽度和高度必须大于0" }

        // 1. 创建空白位图
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        // 2. 创建画布并填充背景
        val canvas = Canvas(bitmap)
        if (bgColor != Color.TRANSPARENT) {
            canvas.drawColor(bgColor) // 填充背景
        } else {
            // A transparent background is written with CLEAR, since drawing a transparent color in
            // the default mode would leave pixels unchanged.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR) // 透明背景
        }

        // 3. 构建路径绘制
        val path = Path().apply {
            moveTo(points[0].x, points[0].y)  // 起点
            for (i in 1..3) {
                lineTo(points[i].x, points[i].y)  // 依次连接后续点
            }
            close()  // 闭合路径
        }

        // 4. 设置画笔并绘制
        val paint = Paint().apply {
            isAntiAlias = true    // 抗锯齿
            style = Paint.Style.FILL  // 填充样式
            color = rectColor     // 四边形颜色
        }

        // 5. 绘制四边形
        canvas.drawPath(path, paint)

        return bitmap
    }

    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        // Fails fast when configure has not yet produced a mask.
        val maskTextureId = cropMaskTextureId ?: throw VideoFrameProcessingException("cropMaskTexture not configured")
        try {
            // 顺序：1. 启动程序 → 2. 传坐标 → 3. 设置纹理 → 4. 输出绘制指令
            program.use()                      // 绑定着色器程序
            program.setBufferAttribute("aPosition", GlUtil.getNormalizedCoordinateBounds(), GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE) // 顶点位置
            program.setBufferAttribute("aTexCoord", GlUtil.getTextureCoordinateBounds(), GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
            // The mask has its own texture coordinates from GlHelper, separate from the video's.
            program.setBufferAttribute("aMaskTexCoord", maskTexCoords, GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)   // 蒙版纹理坐标
            program.setSamplerTexIdUniform("uTexture", inputTexId, 0)         // 绑定原始视频
            program.setSamplerTexIdUniform("uMaskTexture", maskTextureId, 1)       // 绑定蒙版
            program.bindAttributesAndUniforms()
            // Four vertices as a triangle strip cover the whole viewport with two triangles.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4) // 绘制矩形
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e, presentationTimeUs)
        }
    }

    override fun release() {
        try {
            program.delete()
            cropMaskTextureId?.let { GlUtil.deleteTexture(it) }
            cropMaskTextureId = null
        } catch (e: GlUtil.GlException) {
            throw VideoFrameProcessingException(e)
        } finally {
            // The base release runs in finally so it happens even when deleting the program or
            // texture throws.
            super.release()
        }
    }


    /**
     * Returning true asks the base class to clear the output texture before each frame is drawn.
     */
    override fun shouldClearTextureBuffer(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "VideoCropShaderProgram"
    }
}
