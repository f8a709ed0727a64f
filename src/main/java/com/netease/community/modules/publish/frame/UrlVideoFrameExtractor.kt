/*
 * Implements FrameProvider for a remote video by adding CDN processing parameters to its URL. The
 * first call to getDuration, getWidth or getHeight sends a blocking vinfo request and keeps the
 * parsed GetVideoInfo in videoInfo for later calls. extractFrame reads the duration the same way,
 * then downloads a vframe image for the requested second. Every network step runs synchronously on
 * the calling thread, through execute() or runBlocking, and release has nothing to free.
 */
package com.netease.community.modules.publish.frame

import android.net.Uri
import app.util3.JsonUtils
import app.util3.SystemUtils
import com.netease.cm.core.Core
import com.netease.community.modules.publish.frame.bean.GetVideoInfo
import com.netease.community.modules.publish.frame.bean.GetVideoInfoResponse
import com.netease.community.utils.MediaDownloadHelper
import com.netease.community.utils.Md5Utils
import com.netease.newsreader.support.Support
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import trace.TraceInfo
import java.io.File
import kotlin.math.min

/**
 * 基于 CDN 视频处理参数的远程视频抽帧实现：
 * - 使用 videoUrl?vinfo 获取时长与分辨率；
 * - 使用 videoUrl?vframe&offset=...&resize=... 获取缩略图；
 */
class UrlVideoFrameExtractor(private val videoUrl: String) : FrameProvider {

    /**
     * Stays null until a vinfo request succeeds; while it is null, each getter sends a new
     * request.
     */
    private var videoInfo: GetVideoInfo? = null

    /**
     * 构建帧图缓存文件
     */
    private fun buildCacheFile(time: Long): File {
        // Lives under filesDir/video_frame, the same directory VideoDownloader uses, and is
        // created on first use.
        val cacheDir = File(Core.context().filesDir, "video_frame").apply {
            if (!exists()) mkdirs()
        }
        // 独立缓存：key = md5(videoUrl + time)
        val cacheKey = Md5Utils.md5(videoUrl + "_" + time + ".jpg")
        // The file name is the bare hash. Because the key uses microseconds, 5,200,000 and
        // 5,700,000 µs get separate files, although both request offset 5.
        return File(cacheDir, cacheKey)
    }

    /**
     * 按时间点请求服务器帧图片，下载后保存到 fullPath 指定文件（为空时使用缓存文件路径）。
     *
     * vframe 的 offset 参数单位为秒，这里将时长与时间点转为秒后再发起请求。
     */
    private fun fetchFrameFromServer(
        timeUS: Long,
        fullPath: String?,
    ): File? {
        // May trigger the vinfo request on first use; a failed request leaves durationMs null.
        val durationMs = getDuration()
        // Both values are truncated to whole seconds and the offset is clamped to the duration.
        // Example: 12,500,000 µs with a 10,400 ms video gives offset 10. An unknown duration leaves
        // the offset unclamped.
        val offsetSec = if (durationMs == null) timeUS / 1000 / 1000 else min(durationMs / 1000, timeUS / 1000 / 1000)

        val frameUrl = Uri.parse(videoUrl).buildUpon()
            .appendQueryParameter("vframe", "")
            .appendQueryParameter("offset", "$offsetSec")
            .appendQueryParameter("resize", "${SystemUtils.getScreenWidth()}x0")
            .build()
            .toString()
        // A null or empty fullPath falls back to the time-keyed cache file.
        val realOutputPath = if (fullPath.isNullOrEmpty()) buildCacheFile(timeUS).absolutePath else fullPath
        // 复用帧缓存目录与命名规则，避免重复抽帧
        var cacheFile = Support.getInstance().accountService.getCacheFile(frameUrl)
        // When accountService already has a file for this frame URL, that file is returned as is
        // and nothing is written to realOutputPath.
        if (cacheFile == null || !cacheFile.exists()) {
            Support.getInstance().accountService.clearCache(frameUrl)
            // 调用网络：下载到临时路径后重命名为指定路径
            cacheFile = runBlocking { MediaDownloadHelper.downloadFile(frameUrl, realOutputPath + "_" + System.currentTimeMillis()) }
            val outputFile = File(realOutputPath)
            cacheFile?.renameTo(outputFile)
            // The returned File points at the final path even if the download or the rename
            // failed, so callers should check exists().
            cacheFile = outputFile
        }
        return cacheFile
    }

    /**
     * Besides returning the parsed info, it also stores it in videoInfo. A non-2xx status, an
     * exception or a body without GetVideoInfo yields null.
     */
    private fun requestVideoInfo(url: String): GetVideoInfo? {
        val realUrl = Uri.parse(url).buildUpon()
            .appendQueryParameter("vinfo", "")
            .build()
            .toString()
            .toHttpUrl()
        val request = Request.Builder()
            .url(realUrl)
            .build()
        try {
            TraceInfo.getInstance().getClient().newCall(request).execute().use { execute ->
                if (execute.isSuccessful) {
                    val jsonStr = execute.body?.string() ?: ""
                    val getVideoInfoResponse = JsonUtils.fromJsonClass(jsonStr, GetVideoInfoResponse::class.java)
                    val getVideoInfo = getVideoInfoResponse?.GetVideoInfo
                    videoInfo = getVideoInfo
                    return getVideoInfo
                }
            }
        } catch (e : Exception) {
            // ignore
        }

        return null
    }

    override fun extractFrame(timeUS: Long, fullPath: String?): File? {
        return fetchFrameFromServer(timeUS, fullPath)
    }

    override fun getDuration(): Long? {
        if (videoInfo == null) {
            videoInfo = requestVideoInfo(videoUrl)
        }
        return videoInfo?.VideoInfo?.Duration
    }

    override fun getWidth(): Long? {
        if (videoInfo == null) {
            videoInfo = requestVideoInfo(videoUrl)
        }
        return videoInfo?.VideoInfo?.Width
    }

    override fun getHeight(): Long? {
        if (videoInfo == null) {
            videoInfo = requestVideoInfo(videoUrl)
        }
        return videoInfo?.VideoInfo?.Height
    }

    override fun release() {
    }
}
