/*
 * Extracts preview frames from local or remote videos and stores them as files under the app's
 * video_frame directory. It also keeps an in-memory map from video URI to frame time to file.
 * preloadVideoFrame chooses the source, and calcExtractParams chooses the spacing. extractAndCache
 * then launches one IO coroutine per frame, and each one records its result with cacheFrame.
 */
package com.netease.community.modules.publish.frame

import android.net.Uri
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.netease.cm.core.Core
import com.netease.community.utils.HashUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import qq.parse

object VideoFrameCache {

    private const val timeoutMs = 6_000L

    /**
     * Keyed by the video URI string; each inner map goes from the frame time passed to cacheFrame
     * to its file, which may be null.
     */
    private val frameCache = LinkedHashMap<String, MutableMap<Long, File?>>()

    @Synchronized
    fun cacheFrame(videoUrl: String, time: Long, file: File?) {
        if (!frameCache.containsKey(videoUrl)) {
            frameCache[videoUrl] = LinkedHashMap()
        }
        frameCache[videoUrl]?.put(time, file)
    }

    /**
     * Worked numbers: a duration of 4000 gives 4 < 6, so the clip is short, the step is 400 and
     * the duration is kept. 120000 gives 120, which is above 60, so the step is 2 and the duration
     * is 120. 30000 gives a step of 1 and a duration of 30. Returns null when the extractor has no
     * duration.
     */
    fun calcExtractParams(extractor: VideoFrameExtractor): FrameExtractorFragment.FrameParams? {
        var duration = extractor.duration() ?: return null

        var step: Long = 1
        // 是否短视频
        var isShort: Boolean
        if (duration / 1000 < timeoutMs / 1000) {
            // 如果时长小于 6s，则关键帧为 10 帧
            isShort = true
            step = duration / 10
        } else {
            // 如果是长视频，关键帧数量 60，否则每 1s 一帧
            if (duration / 1000 > 60) {
                step = duration / 1000 / 60
            }
            isShort = false
            duration /= 1000
        }
        return FrameExtractorFragment.FrameParams(duration, step, isShort)
    }

    @WorkerThread
    fun extractAndCache(videoUri: Uri) {
        val mVideoFrameExtractor: VideoFrameExtractor = if (videoUri.toString().startsWith("http")) {
            UrlFrameExtractor(videoUri.toString())
        } else {
            UriFrameExtractor(videoUri)
        }
        val params: FrameExtractorFragment.FrameParams = calcExtractParams(mVideoFrameExtractor) ?: return
        val duration: Long? = mVideoFrameExtractor.duration()
        val durationSec: Long? = if (params.isShort) duration else (duration ?: 0L) / 1000
        if (params.step > 0) {
            for (index in (0..params.count + 1).step(params.step)) {
                // Indices are scaled by 1000 for short clips and by 1,000,000 for long ones, so a
                // long clip with step 2 asks for 0, 2000000, 4000000 and so on. Indices past
                // durationSec are clamped to the video's end.
                var tempTime = if (params.isShort) index * 1000L else index * 1000 * 1000L
                // 超出视频时长时取视频结尾
                if (duration != null && durationSec != null && index > durationSec) {
                    tempTime = if (params.isShort) duration * 1000 else durationSec * 1000 * 1000
                }
                // Each frame runs in its own GlobalScope coroutine, so extraction carries on after
                // this method returns or the calling activity is gone.
                GlobalScope.launch(Dispatchers.IO) {
                    var frame: File? = getFrameFile(videoUri, tempTime)
                    // An existing file is reused; only a missing one is extracted, and whatever
                    // extractTo returns is what gets cached.
                    if (frame?.exists() == false) {
                        frame = mVideoFrameExtractor.extractTo(tempTime, frame?.absolutePath)
                    }
                    cacheFrame(videoUri.toString(), tempTime, frame)
                }
            }
        }
    }

    fun getFrameFile(videoUri: Uri?, time: Long): File? {
        if (videoUri == null) return null
        // The name hashes the URI together with the time, so the same frame always maps to the
        // same path and can be found again on later runs.
        val uriHashcode = HashUtils.hash(videoUri.toString() + "_" + time + ".jpg")
        val cacheDir = File(Core.context().filesDir, "video_frame")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        return File(cacheDir, uriHashcode)
    }

    fun getCachedFrame(videoUrl: String, time: Long): File? {
        return frameCache[videoUrl]?.get(time)
    }

    fun getCachedFrames(videoUrl: String): Map<Long, File?>? {
        return frameCache[videoUrl]
    }

    fun preVideoFrame(activity: AppCompatActivity, uri: Uri?) {
        if (uri == null) return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            VideoFrameCache.preloadVideoFrame(uri)
        }
    }

    @WorkerThread
    fun preloadVideoFrame(videoUri: Uri) {
        var originalUri: Uri? = videoUri
        // Exceptions thrown while reading the duration or starting extraction are caught and
        // dropped here.
        runCatching {
            if (videoUri.toString().startsWith("http")) {
                val duration = UrlFrameExtractor(videoUri.toString()).duration()
                val timeout = duration ?: 0L <= 0
                if (timeout) return
                // Remote videos shorter than the 6000 limit are read through a proxy URL instead
                // of the original address.
                if (duration != null && duration < timeoutMs) {
                    originalUri = VideoProxyUrl().build(videoUri.toString()).parse()
                }
            }
            originalUri?.also { uri ->
                extractAndCache(uri)
            }
        }
    }
}
