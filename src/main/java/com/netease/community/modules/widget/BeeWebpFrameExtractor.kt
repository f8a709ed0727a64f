/*
 * Splits an animated WebP file into numbered JPEG files so they can be used later as separate
 * images. The file's bytes are read once and passed both to WebpImage and to the decoder.
 * saveFrames reads every frame in order, and saveFrame turns each one into a JPEG: it paints the
 * frame onto a white bitmap, shrinks it to at most MAX_FRAME_DIMENSION per side and writes it
 * through a temp file and a rename. The caller gets back the number of files written. Any error in
 * reading or setup returns 0, and a failed frame only lowers that count.
 */
package com.netease.community.modules.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.runtime.internal.StabilityInferred
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.integration.webp.WebpImage
import com.bumptech.glide.integration.webp.decoder.WebpDecoder
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy
import com.netease.cm.core.log.NTLog
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlin.math.max

/**
 * Bee 动画预烘焙：解码 animated WebP 的每一帧并落盘到指定目录。
 *
 * - 每帧转成 RGB bitmap，**白底 flatten + JPEG q=90** 落盘到 `{outDir}/{idx}.jpg`。
 * - 单帧失败只记录日志，继续处理其余帧。
 */
@StabilityInferred(parameters = 1)
internal object BeeWebpFrameExtractor : WebpFrameExtractor {

    private const val TAG = "BeeWidgetWebpFrameExtractor"

    /**
     * Upper bound in pixels for the longer side of each saved JPEG; downscaleBitmap enforces it.
     */
    private const val MAX_FRAME_DIMENSION = 384

    /**
     * Returns how many frame files were written. An empty input file or any Throwable returns 0,
     * and OutOfMemoryError is also a Throwable, so it ends here too.
     */
    override fun extractFrames(webpFile: File, outDir: File): Int {
        return try {
            val bytes = webpFile.readBytes()
            if (bytes.isEmpty()) {
                NTLog.w(TAG, "extract: empty webp file ${webpFile.absolutePath}")
                return 0
            }
            decodeFrames(WebpImage.create(bytes), bytes, outDir)
        } catch (e: Throwable) {
            NTLog.e(TAG, "extract failed: $e")
            0
        }
    }

    /**
     * The nested finally blocks clear the decoder before the image is disposed. Both run whether
     * saving succeeds or throws.
     */
    private fun decodeFrames(image: WebpImage, bytes: ByteArray, outDir: File): Int {
        return try {
            val frameCount = image.frameCount
            val canvasW = image.width
            val canvasH = image.height
            NTLog.i(TAG, "extract: frameCount=$frameCount canvas=${canvasW}x$canvasH")
            // A zero or negative frame count or canvas side ends the extraction here, before any
            // decoder is created.
            if (frameCount <= 0 || canvasW <= 0 || canvasH <= 0) {
                NTLog.w(TAG, "extract: invalid anim frameCount=$frameCount canvas=${canvasW}x$canvasH")
                return 0
            }

            // 采样率 1（不降采样），缓存全部帧
            val decoder = WebpDecoder(
                SimpleBitmapProvider(), image, ByteBuffer.wrap(bytes),
                1, WebpFrameCacheStrategy.ALL
            )
            try {
                return saveFrames(decoder, frameCount, outDir)
            } finally {
                decoder.clear()
            }
        } finally {
            image.dispose()
        }
    }

    /**
     * Each index calls advance once before reading nextFrame. A null frame or a thrown error skips
     * only that index and the loop moves on.
     */
    private fun saveFrames(decoder: WebpDecoder, frameCount: Int, outDir: File): Int {
        var validFrames = 0
        for (i in 0 until frameCount) {
            var rendered: Bitmap? = null
            try {
                decoder.advance()
                rendered = decoder.nextFrame
                if (rendered == null) {
                    NTLog.w(TAG, "extract: frame[$i] decode returned null")
                    continue
                }
                // The file name always uses the loop index i. If a frame is skipped, its number is
                // missing from the output and the later files keep their own numbers.
                if (saveFrame(rendered, i, outDir)) {
                    validFrames++
                }
            } catch (t: Throwable) {
                // 单帧失败不影响其它帧
                NTLog.e(TAG, "decodeAndSaveFrame failed index=$i: $t")
            } finally {
                // The decoded frame is recycled after every index, including skipped ones.
                // saveFrame does not recycle its source.
                rendered?.recycle()
            }
        }
        NTLog.i(TAG, "extract: done written=$validFrames / $frameCount")
        return validFrames
    }

    /**
     * 白底 flatten 后写 JPG；返回是否成功落盘（否=索引不连续，运行时帧缺失）。
     *
     * 透明像素必须在编码前 flatten 到白底——JPEG 无 alpha 通道，直接 compress 会把透明区域
     * 编码为黑色。
     *
     * [index] 决定文件名；[55, 65] 区间内的帧额外打印尺寸日志。
     */
    private fun saveFrame(source: Bitmap, index: Int, outDir: File): Boolean {
        if (index in 55..65) {
            NTLog.i(TAG, "extract: frame[$index] size=${source.width}x${source.height}")
        }
        // Order matters here: alpha is flattened away first, then the flattened copy is shrunk.
        val flattened = flattenOnWhite(source)
        val scaled = downscaleBitmap(flattened)
        val finalFile = File(outDir, "$index.jpg")
        val tmpFile = File(outDir, "$index.jpg.tmp")
        finalFile.parentFile?.mkdirs()
        var success = false
        try {
            FileOutputStream(tmpFile).use { fos ->
                scaled.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            }
            // A frame counts as written only if the temp file is non-empty and the rename
            // succeeds. The return value of compress is not checked.
            success = tmpFile.length() > 0L && tmpFile.renameTo(finalFile)
            if (!success) {
                NTLog.e(TAG, "saveFrame failed: ${finalFile.name}")
            }
        } finally {
            if (!success) tmpFile.delete()
            // downscaleBitmap can return the same instance it was given. The identity check stops
            // the same bitmap from being recycled twice.
            if (scaled !== flattened) scaled.recycle()
            flattened.recycle()
        }
        return success
    }

    /**
     * 把源帧画到纯白 ARGB_8888 底上，透明像素填充白色；返回新 bitmap（调用方负责 recycle 原 bitmap）。
     *
     * 具体说明：
     * - [Bitmap.Config.ARGB_8888] 让 alpha 通道有意义，但 JPEG 编码前会被丢弃
     * - eraseColor(WHITE) 是背景；后续 drawBitmap 按源图自带 alpha 合成每一帧
     * - Paint 使用默认设置
     */
    private fun flattenOnWhite(src: Bitmap): Bitmap {
        val out = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
        out.eraseColor(Color.WHITE)
        out.density = src.density
        // The destination rect has the same size as the source, so the frame is composited at full
        // size with no scaling.
        Canvas(out).drawBitmap(src, null, Rect(0, 0, out.width, out.height), Paint())
        return out
    }

    /**
     * 可选降采样：约束最大边长到 [MAX_FRAME_DIMENSION]，超出时等比缩放。
     */
    private fun downscaleBitmap(src: Bitmap): Bitmap {
        val w = src.width
        val h = src.height
        if (w <= 0 || h <= 0) return src
        val maxDim = max(w, h)
        // No scaling is done when the longer side is already at most 384.
        if (maxDim <= MAX_FRAME_DIMENSION) return src
        val scale = MAX_FRAME_DIMENSION.toFloat() / maxDim
        // For example, 512x400 gives scale 384/512 = 0.75 and a result of 384x300. Both sides are
        // floored to at least 1.
        val targetW = max(1, (w * scale).toInt())
        val targetH = max(1, (h * scale).toInt())
        return Bitmap.createScaledBitmap(src, targetW, targetH, true)
    }

    /**
     * Every obtain call creates a new bitmap or array with no pooling. Released bitmaps are
     * recycled, and released arrays are left for the garbage collector.
     */
    private class SimpleBitmapProvider : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap =
            Bitmap.createBitmap(width, height, config)

        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)
        override fun obtainIntArray(size: Int): IntArray = IntArray(size)
        override fun release(bitmap: Bitmap) {
            bitmap.recycle()
        }
        override fun release(bytes: ByteArray) {}
        override fun release(array: IntArray) {}
    }
}
