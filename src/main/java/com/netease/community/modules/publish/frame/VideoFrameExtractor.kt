/*
 * Reads frames and metadata from one local or http video through a single MediaMetadataRetriever.
 * The constructor opens the source and reads width, height, duration and rotation once. The size
 * getters swap width and height for 90 or 270 degree rotation unless ignoreRatation is set. Frame
 * requests pass from extractFrame to saveFrameToFile to extractFrameBitmap, which picks a size cap
 * from the quality, decodes and shrinks the frame, before it is written as JPEG. After release,
 * every extraction returns null because the retriever is gone.
 */
package com.netease.community.modules.publish.frame

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.Size
import app.image.BitmapUtils
import app.sysinfo.SystemUtils2
import com.netease.cm.core.Core
import java.io.File

/**
 * 视频帧提取器（本地视频文件使用）
 * 
 * 提供视频帧提取功能，支持按质量提取、预览帧提取和原始尺寸提取。
 * 
 * 功能特性：
 * - 自动尺寸调整：根据视频原始尺寸自动计算最优提取尺寸
 * - 资源管理：通过 release() 释放 MediaMetadataRetriever 资源
 * 
 * 基本使用示例：
 * ```kotlin
 * // 单次帧提取 - 用于精确帧获取
 * val extractor = VideoFrameExtractor(videoUri)
 * val frameFile = extractor.extractFrame(
 *     timeUS = 5_000_000, // 5秒处
 *     fullPath = "/path/to/frame.jpg"
 * )
 * extractor.release()
 * ```
 * 
 * 注意事项：
 * - 使用完毕后必须调用 release() 释放资源
 * - 支持本机文件路径和HTTP链接
 * 
 * @param videoUri 视频文件的Uri
 * @param ignoreRatation 是否忽略旋转角度，默认为false
 */

class VideoFrameExtractor(
    private val videoUri: Uri,
    private val ignoreRatation: Boolean = false
) : FrameProvider {
    /**
     * Set to null by release; both frame-decoding paths return null once it is null.
     */
    private var retriever: MediaMetadataRetriever? = null
    
    // 原始视频参数
    private var rawWidth: String? = null
    private var rawHeight: String? = null
    /**
     * Stays true when the rotation is missing or the constructor failed, so sizes are then
     * reported unswapped.
     */
    private var upright: Boolean = true
    private var rawDuration: String? = null
    private var rawRotation: String? = null

    /**
     * 帧质量枚举，定义不同场景下的质量和性能平衡策略
     */
    enum class FrameQuality {
        /** 缩略图模式：60%质量，适用于UI显示 */
        THUMBNAIL,
        /** 预览模式：75%质量，适用于移动端显示 */
        PREVIEW
    }

    /**
     * A failing setDataSource or metadata read leaves the raw fields null but keeps the retriever.
     * Later frame calls still run and return null on error.
     */
    init {
        retriever = MediaMetadataRetriever()
        // 初始化时提取视频基本元数据，失败时保持null值
        try {
            // Any URI whose text contains http is opened with the string overload; other URIs go
            // through the context overload.
            if (videoUri.toString().contains("http")) {
                retriever!!.setDataSource(videoUri.toString())
            } else {
                retriever!!.setDataSource(Core.context(), videoUri);
            }
            rawWidth = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            rawHeight = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            rawDuration = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            rawRotation = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
            // Example: rotation 90 gives 90 / 90 % 2 = 1, which is not upright; 180 gives 0,
            // upright; 270 gives 1. An unreadable value counts as 0.
            upright = (rawRotation?.toIntOrNull() ?: 0) / 90 % 2 == 0
        } catch (e: Throwable) {
            // 忽略，元数据保持null
        }
    }

    /**
     * 计算缩放后的目标分辨率，确保不超过最大尺寸限制
     * 
     * 算法保持原始宽高比，以较小的缩放比例为准，既优化性能又控制质量。
     * 返回值通过 Size(width, height) 传递，在调用 getScaledFrameAtTime 时映射为目标尺寸参数。
     */
    private fun computeScaledSize(maxSize: Int): Size {
        // An unknown side falls back to maxSize, which gives that side a ratio of 1 in the min
        // below.
        val width = rawWidth?.toIntOrNull() ?: maxSize
        val height = rawHeight?.toIntOrNull() ?: maxSize
        
        // The 1f cap stops upscaling. Example: 1920x1080 with maxSize 200 gives scale 200/1920 ≈
        // 0.104, so 200x112; a 160x90 video stays 160x90.
        val scale = minOf(maxSize / width.toFloat(), maxSize / height.toFloat(), 1f)
        val scaledWidth = (width * scale).toInt().coerceAtLeast(1)
        val scaledHeight = (height * scale).toInt().coerceAtLeast(1)
        
        return Size(scaledWidth, scaledHeight)
    }
    
    /**
     * 核心帧提取方法：根据指定参数提取单帧图像
     * 
     * 处理流程：尝试使用MediaMetadataRetriever提取帧，失败时返回null。
     * 自动计算目标尺寸，确保输出符合性能要求。
     */
    private fun extractFrameBitmap(
        timeUS: Long, 
        quality: FrameQuality
    ): Bitmap? {
        if (retriever == null) return null
        val startTime = System.currentTimeMillis()
        
        // THUMBNAIL caps both sides at 200 pixels, PREVIEW at MAX_FRAME_SIZE.
        val maxSize = when (quality) {
            FrameQuality.THUMBNAIL -> 200
            FrameQuality.PREVIEW -> MAX_FRAME_SIZE
        }
        
        // runCatching turns any exception from decoding or scaling into a null result.
        return runCatching {
            var bitmap: Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and above, the retriever decodes directly at the computed size. If
                // that throws, a full-size frame is fetched instead and shrunk below.
                try {
                    val size = computeScaledSize(maxSize)
                    retriever?.getScaledFrameAtTime(timeUS, MediaMetadataRetriever.OPTION_CLOSEST, size.width,size.height)
                } catch (e: Exception) {
                    retrieveFrame(timeUS,MediaMetadataRetriever.OPTION_CLOSEST)
                }
            } else {
                retrieveFrame(timeUS,MediaMetadataRetriever.OPTION_CLOSEST)
            }

            // 后处理：确保图像尺寸符合要求
            if (bitmap != null && (bitmap.width > maxSize || bitmap.height > maxSize)) {
                val scaled = BitmapUtils.scaleBitmap(bitmap,maxSize)
                if (bitmap != scaled) {
                    bitmap.recycle()
                }
                bitmap = scaled
            }

            val cost = System.currentTimeMillis() - startTime
            val bitmapWidth = bitmap?.width
            val bitmapHeight = bitmap?.height
            Log.d("VideoFrameExtractor","extractFrame cost: ${cost}ms, timeUS: $timeUS, quality: $quality, size: ${bitmapWidth}x${bitmapHeight}")
            bitmap
        }.getOrNull()
    }

    private fun retrieveFrame(timeUS: Long,option: Int): Bitmap? {
        // On API 30 and above, frames are requested as RGB_565, which uses two bytes per pixel
        // instead of four for ARGB_8888.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            retriever?.getFrameAtTime(
                timeUS,
                option,
                VideoFrameParams.createBitmapParams().apply { preferredConfig = Bitmap.Config.RGB_565 }
            )
        } else {
            retriever?.getFrameAtTime(timeUS,option)
        }
    }

    override fun extractFrame(timeUS: Long, fullPath: String?): File? {
        return saveFrameToFile(timeUS, fullPath, FrameQuality.PREVIEW)
    }

    /**
     * 使用预设参数快速提取预览帧
     */
    fun extractPreviewFrame(timeUS: Long): Bitmap? {
        return extractFrameBitmap(timeUS,FrameQuality.PREVIEW)
    }
    
    /**
     * 使用指定质量参数提取帧
     */
    fun extractWithQuality(
        timeUS: Long,
        quality: FrameQuality
    ): Bitmap? {
        return extractFrameBitmap(timeUS,quality)
    }

    /**
     * Returns null when no frame could be decoded. THUMBNAIL frames are written at JPEG quality 60
     * and PREVIEW frames at 75.
     */
    fun saveFrameToFile(timeUS: Long,fullPath: String?,quality: FrameQuality): File? {
        val bitmap = extractWithQuality(timeUS,quality) ?: return null
        val compressQuality = when (quality) {
            FrameQuality.THUMBNAIL -> 60
            FrameQuality.PREVIEW -> 75
        }

        val startTime = System.currentTimeMillis()
        val saveBitmapToFile =
            bitmap.saveBitmapToFile(Core.context(), fullPath, Bitmap.CompressFormat.JPEG, compressQuality)
        val cost = System.currentTimeMillis() - startTime
        Log.d("VideoFrameExtractor","saveBitmapToFile cost: ${cost}ms, path: $fullPath, quality: $compressQuality")
        return saveBitmapToFile
    }

    // 暴露保存后的宽高，与 UrlVideoFrameExtractor 接口一致
    override fun getWidth(): Long? {
        // Example: a 1920x1080 video with rotation 90 reports width 1080 and height 1920; with
        // ignoreRatation it reports 1920x1080.
        val value = if (!upright && !ignoreRatation) {
            rawHeight
        } else {
            rawWidth
        }
        return value?.toLong()
    }

    override fun getHeight(): Long? {
        val value = if (!upright && !ignoreRatation) {
            rawWidth
        } else {
            rawHeight
        }
        return value?.toLong()
    }

    override fun getDuration(): Long? {
        return rawDuration?.toLong()
    }

    /**
     * 提取原始尺寸的帧（避免缩放）
     */
    fun extractOriginalSizeFrame(timeUS: Long): Bitmap? {
        // Skips computeScaledSize and the size cap, so the bitmap keeps the decoded frame's full
        // size; any Throwable yields null.
        if (retriever == null) return null
        val startTime = System.currentTimeMillis()

        return try {
            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+ 使用 VideoFrameParams 直接获取原始尺寸
                FrameHelper.prepare()
                val params = VideoFrameParams.createBitmapParams().apply { preferredConfig = Bitmap.Config.RGB_565 }
                retriever?.getFrameAtTime(timeUS, MediaMetadataRetriever.OPTION_CLOSEST, params)
            } else {
                // 老版本直接获取原始帧
                retriever?.getFrameAtTime(timeUS, MediaMetadataRetriever.OPTION_CLOSEST)
            }

            val cost = System.currentTimeMillis() - startTime
            val bitmapWidth = bitmap?.width
            val bitmapHeight = bitmap?.height
            Log.d("VideoFrameExtractor","extractFrameOriginalSize cost: ${cost}ms, timeUS: $timeUS, size: ${bitmapWidth}x${bitmapHeight}")
            bitmap
        } catch (e: Throwable) {
            null
        }
    }

    override fun release() {
        retriever?.release()
        retriever = null
    }
    
    companion object {
        /** 默认帧数 */
        const val DEFAULT_FRAME_COUNT = 8
        /** 最大帧尺寸，基于屏幕高度，不超过1080 */
        private val MAX_FRAME_SIZE = SystemUtils2.getScreenHeight().coerceAtMost(1080)
    }
}
