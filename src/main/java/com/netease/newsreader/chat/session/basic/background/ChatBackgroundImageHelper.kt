package com.netease.newsreader.chat.session.basic.background

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import com.netease.cm.core.Core
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.support.Support
import chat.settings.ChatBackgroundSettings
import app.cache3.CacheDirectories
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 聊天背景圖片處理工具類。
 *
 * 負責將圖片（Uri 或本地路徑）縮放解碼後以 JPEG 格式儲存至聊天背景目錄，
 * 以及設定、查詢會話的背景。
 *
 * 對外 API：
 * - [applyBackground]：將本地路徑設為會話背景
 * - [saveFromUri]：以 Uri 為來源儲存圖片
 * - [saveFromPath]：以本地路徑為來源儲存圖片
 * - [hasBackground]：查詢此會話是否已設定背景
 * - [isPresetBackground]：查詢此會話是否使用的是預設背景
 * - [isDark]：判斷 Drawable 是否為深色
 */
object ChatBackgroundImageHelper {

    private const val JPEG_QUALITY = 90
    private const val MAX_IMAGE_DIMENSION = 1920

    /**
     * 將本地圖片路徑設為該聊天會話的背景並通知變更。
     *
     * @param chatId   會話 ID
     * @param filePath 圖片本地路徑
     */
    fun applyBackground(chatId: String, filePath: String) {
        ChatBackgroundSettings.saveBackground(chatId, filePath)
        Support.getInstance().cacheProvider.notifyKeyChange<Any>("key_chat_background")
    }

    /**
     * 從 Uri 讀取圖片並儲存至背景目錄。
     *
     * @param chatId 會話 ID
     * @param uri    圖片來源 Uri
     * @return 儲存後的本地路徑，失敗回傳 null
     */
    fun saveFromUri(chatId: String, uri: Uri): String? {
        val targetDir = CacheDirectories.getImBackgroundDir()!!
        if (targetDir.isEmpty()) return null
        val targetFile = File(targetDir, buildFileName(chatId))
        return try {
            val bitmap = Core.context().contentResolver.openInputStream(uri)?.use { input ->
                decodeStream(input, MAX_IMAGE_DIMENSION)
            }
            if (bitmap == null) {
                // Covers both a null stream from the resolver and a decode that returned null.
                ToastUtils.showToast(Core.context(), "图片读取失败")
                null
            } else {
                writeBitmap(bitmap, targetFile)
            }
        } catch (e: Exception) {
            ToastUtils.showToast(Core.context(), "保存图片失败")
            null
        }
    }

    /**
     * 從本地路徑讀取圖片並儲存至背景目錄。
     *
     * @param chatId     會話 ID
     * @param sourcePath 已存在的圖片路徑
     * @return 儲存後的本地路徑，失敗回傳 null
     */
    fun saveFromPath(chatId: String, sourcePath: String): String? {
        val targetDir = CacheDirectories.getImBackgroundDir()!!
        if (targetDir.isEmpty()) return null
        val targetFile = File(targetDir, buildFileName(chatId))
        return try {
            val bitmap = decodeFile(File(sourcePath).absolutePath, MAX_IMAGE_DIMENSION)
            if (bitmap == null) {
                ToastUtils.showToast(Core.context(), "图片读取失败")
                null
            } else {
                writeBitmap(bitmap, targetFile)
            }
        } catch (e: Exception) {
            ToastUtils.showToast(Core.context(), "保存图片失败")
            null
        }
    }

    /** 將 Bitmap 以 JPEG 寫入檔案並回收，失敗時提示並回傳 null */
    private fun writeBitmap(bitmap: Bitmap, targetFile: File): String? {
        return try {
            // use closes the stream even if compress throws. The bitmap is recycled only after the
            // write succeeds.
            FileOutputStream(targetFile).use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
            bitmap.recycle()
            targetFile.absolutePath
        } catch (e: Exception) {
            ToastUtils.showToast(Core.context(), "保存图片失败")
            null
        }
    }

    /** 依長邊限制採用 inSampleSize 解碼 stream，避免 OOM */
    private fun decodeStream(input: InputStream, maxDimension: Int): Bitmap? {
        // The stream is read fully into memory because it can be consumed only once, while
        // decoding needs two passes: bounds first, then pixels.
        val bytes = input.readBytes()
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The bounds-only pass allocates no pixels. It only fills outWidth and outHeight.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
        opts.inSampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, maxDimension)
        opts.inJustDecodeBounds = false
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)
    }

    /** 依長邊限制採用 inSampleSize 解碼檔案，避免 OOM */
    private fun decodeFile(path: String, maxDimension: Int): Bitmap? {
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        opts.inSampleSize = calculateSampleSize(opts.outWidth, opts.outHeight, maxDimension)
        opts.inJustDecodeBounds = false
        return BitmapFactory.decodeFile(path, opts)
    }

    private fun calculateSampleSize(outWidth: Int, outHeight: Int, maxDimension: Int): Int {
        val longEdge = maxOf(outWidth, outHeight)
        // Only images whose long edge exceeds the limit are downsampled. The sample size is the
        // smallest power of two that brings the edge within the limit. For example, a 4000px
        // edge needs 4, so the decode is about 1000px. Edges of 1920 or less use 1.
        var sampleSize = 1
        while (longEdge / sampleSize > maxDimension) sampleSize *= 2
        return sampleSize
    }

    /**
     * 查詢此會話是否已設定背景。
     */
    fun hasBackground(chatId: String): Boolean =
        !ChatBackgroundSettings.getBackground(chatId).isNullOrBlank()

    /**
     * 查詢此會話是否使用的是預設背景（而非自訂圖片）。
     */
    fun isPresetBackground(chatId: String): Boolean =
        ChatBackgroundSettings.getBackground(chatId)
            ?.startsWith("biz_im_bg_") == true

    /**
     * 從 Drawable 計算平均亮度，判斷是否為深色。
     * 等比縮放後取色，亮度 = R×0.299 + G×0.587 + B×0.114。
     */
    fun isDark(drawable: Drawable): Boolean {
        val bitmap = drawableToBitmap(drawable, 32) ?: return false
        return try {
            // 128 is roughly the midpoint of the 0–255 luminance range.
            averageLuminance(bitmap) < 128f
        } finally {
            bitmap.recycle()
        }
    }

    /** 將 Drawable 繪製到 Bitmap，長邊縮放為 maxSize；無固有尺寸時回傳 null */
    private fun drawableToBitmap(drawable: Drawable, maxSize: Int): Bitmap? {
        val origW = drawable.intrinsicWidth
        val origH = drawable.intrinsicHeight
        if (origW <= 0 || origH <= 0) return null

        // Scales the long edge to maxSize. For example, 400x200 gives ratio 0.08 and a 32x16
        // bitmap.
        val ratio = maxSize.toFloat() / maxOf(origW, origH)
        // Keeps very thin drawables from producing a zero dimension, which createBitmap rejects.
        val w = (origW * ratio).toInt().coerceAtLeast(1)
        val h = (origH * ratio).toInt().coerceAtLeast(1)

        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, w, h)
            drawable.draw(canvas)
        }
    }

    private fun averageLuminance(bitmap: Bitmap): Float {
        val pixelCount = bitmap.width * bitmap.height
        val pixels = IntArray(pixelCount)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var luminance = 0f
        for (pixel in pixels) {
            // Alpha is ignored, so transparent pixels count by their RGB bits alone.
            val r = pixel shr 16 and 0xFF
            val g = pixel shr 8 and 0xFF
            val b = pixel and 0xFF
            luminance += 0.299f * r + 0.587f * g + 0.114f * b
        }
        return luminance / pixelCount
    }

    /**
     * 生成背景檔案名稱。
     *
     * @param chatId 會話 ID
     * @return 格式為 bg_{chatId}_{yyyyMMdd_HHmmss}.jpg 的檔案名稱
     */
    fun buildFileName(chatId: String): String =
        "bg_${chatId}_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.jpg"
}
