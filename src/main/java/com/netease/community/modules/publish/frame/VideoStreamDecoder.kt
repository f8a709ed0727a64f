/*
 * Samples frames from a video's first video track at a fixed rate and writes each sampled frame as
 * a JPEG under the app files directory. MediaExtractor feeds MediaCodec, each chosen YUV output
 * image becomes an ARGB Bitmap, the Bitmap is scaled to at most 1080 on its longer side, and then
 * it is saved. startAsync runs decode on an IO coroutine, and decode resets the counters, runs
 * decodeFrames and releases the codec and extractor in its finally block. Frame, progress,
 * completion and error callbacks all run on the main thread. Counters, timings and the pixel
 * buffer are instance fields shared by every run.
 */
package com.netease.community.modules.publish.frame

import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import com.netease.cm.core.Core
import com.netease.community.utils.Md5Utils
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 视频流式解码器 - 基于 MediaCodec 的视频帧解码器
 *
 * 设计原则：
 * 1. 自动取关键frame预览逻辑，当seek的时候，会自动取距离seek时间点最近的I帧，解码后即被回调，这样保证用户首次seek有内容可以预览
 * 2. 加入回调，以及自动分析统计数据
 * 3. 使用 MediaCodec 解码，按目标帧率计算帧时间戳
 * 4. 支持协程异步执行，不阻塞主线程
 *
 * 使用方式：
 * ```
 * val decoder = VideoStreamDecoder(
 *     videoUri = uri,
 *     targetFps = 3,
 *     onFrameDecoded = { index, outputFile, costMs ->
 *         // 处理解码后的帧（在主线程回调）
 *     },
 *     onProgress = { current, total -> },
 *     onComplete = { totalFrames, totalCostMs -> },
 *     onError = { error -> }
 * )
 * decoder.startAsync()
 * ```
 */
class VideoStreamDecoder(
    private val videoUri: Uri,
    private val targetFps: Int,
    private val onFrameDecoded: ((Int, File, Long) -> Unit)?,
    private val onProgress: ((Int, Int) -> Unit)?,
    private val onComplete: ((Int, Long) -> Unit)?,
    private val onError: ((Exception) -> Unit)?
) {
    companion object {
        private const val TAG = "VideoStreamDecoder"
        /**
         * Subdirectory of filesDir that getFramePath puts frame files in; getFramePath creates it
         * when it is missing.
         */
        private const val FRAME_WORK_DIR = "video_frame"
    }

    /**
     * 单帧耗时统计
     */
    data class FrameTiming(
        val frameIndex: Int,
        val timestampUs: Long,
        val decodeTimeMs: Long,      // 解码耗时
        val saveTimeMs: Long,        // 保存耗时
        val totalTimeMs: Long        // 总耗时
    )

    /**
     * setupExtractor and setupCodec create these, and releaseResources closes them and sets them
     * back to null.
     */
    private var extractor: MediaExtractor? = null
    private var codec: MediaCodec? = null
    /**
     * Condition of the decode loop; stop() clears it, so the loop exits at its next check.
     */
    private var decoding = false
    /**
     * Read from the track's KEY_DURATION; computeFrameTimestamps samples from 0 up to this value,
     * so 0 gives no targets, and the run completes with zero frames.
     */
    private var durationUs = 0L
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Read from the optional "rotation-degrees" key and used only in log messages.
     */
    private var rotationDegrees = 0  // 旋转角度：0, 90, 180, 270

    // 统计变量
    private var decodedFrameCount = 0
    /**
     * Set once at the end of decodeFrames, before logStatistics reads it.
     */
    private var totalCostMs = 0L
    /**
     * Holds only frames that were decoded and written in this run; frames served from existing
     * files count in decodedFrameCount but add no entry here.
     */
    private val frameTimings = mutableListOf<FrameTiming>()

    // YUV 转 Bitmap 优化
    private var pixelBuffer: IntArray? = null

    // MediaCodec 优化
    private var bufferInfo: MediaCodec.BufferInfo? = null
    // 视频轨道索引
    private var videoTrackIndex = -1
    private val frameQueue = ConcurrentLinkedQueue<Any>()
    private var previewEnabled = true
    private var seekEnabled = true
    /**
     * Wait for an input buffer, in microseconds (10 ms); the output dequeue uses the same value as
     * a literal.
     */
    private var dequeueTimeoutUs = 10000L

    /**
     * Cached once because both the frame file names and the statistics log use it.
     */
    private val videoUriString = videoUri.toString()

    /**
     * SupervisorJob keeps a failed child from cancelling the scope; once stop() cancels the scope,
     * later startAsync calls launch coroutines that never run decode.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    /**
     * 启动异步解码（协程，不阻塞调用线程）
     *
     * 解码后的文件路径规则：
     * {filesDir}/video_frame/{md5("{视频uri}_frame_{frame_index}.jpg")}
     */
    fun startAsync() {
        // decode already turns its own failures into onError, so this catch only logs what escapes
        // it, such as an exception thrown by onError itself or a CancellationException raised
        // after stop().
        scope.launch {
            try {
                decode()
            } catch (e: Exception) {
                Log.e(TAG, "异步解码失败: ${e.message}", e)
            }
        }
    }

    /**
     * 执行解码
     */
    private suspend fun decode(): DecodeResult {
        // Start time covers extractor and codec setup as well, so totalCostMs includes them.
        val decodeStartMs = System.currentTimeMillis()
        decoding = true
        frameTimings.clear()
        decodedFrameCount = 0

        try {
            // The returned DecodeResult is discarded by startAsync; callers see the outcome only
            // through the callbacks.
            return decodeFrames(decodeStartMs)
        } catch (e: Exception) {
            Log.e(TAG, "解码过程异常: ${e.message}", e)
            // A partial result still goes back with the frames counted before the failure, and
            // releaseResources runs in finally on every path, including early false returns from
            // decodeFrames.
            withContext(Dispatchers.Main) {
                onError?.invoke(e)
            }
            return DecodeResult(
                success = false,
                totalFrames = decodedFrameCount,
                totalCostMs = System.currentTimeMillis() - decodeStartMs,
                frameTimings = frameTimings.toList(),
                errorMessage = e.message
            )
        } finally {
            // 释放资源
            releaseResources()
        }
    }

    /**
     * Walks the sampled timestamps in order, pushing input and draining output in the same loop,
     * and turns each output buffer that reaches the current target into one frame file.
     */
    private suspend fun decodeFrames(decodeStartMs: Long): DecodeResult {
        // The extractor must come first: setupCodec configures the decoder from the track format
        // and videoTrackIndex set here. Either setup failure returns without calling onError or
        // onComplete.
        if (!setupExtractor()) {
            return DecodeResult(false, 0, 0, emptyList(), "初始化 MediaExtractor 失败")
        }

        if (!setupCodec()) {
            return DecodeResult(false, 0, 0, emptyList(), "初始化 MediaCodec 失败")
        }

        // 计算目标帧时间戳列表
        val frameTimestamps = computeFrameTimestamps()
        // Worked case: a 1,000,000 µs clip at targetFps 3 gives four targets, 0, 333,333, 666,666
        // and 999,999.
        val totalFrames = frameTimestamps.size

        Log.d(TAG, "开始解码: 视频时长=${durationUs / 1000}ms, 目标帧率=${targetFps}fps, 总帧数=$totalFrames, 视频尺寸=${videoWidth}x${videoHeight}, 旋转角度=$rotationDegrees")

        var inputEOS = false
        var outputEOS = false
        // frameIndex names output files and advances only when a frame file is produced or reused;
        // targetFrameIndex advances on every consumed target, so a frame that fails to convert
        // leaves its index for the next saved frame.
        var frameIndex = 0
        var targetFrameIndex = 0  // 当前目标帧索引
        // -1 means no sample has been queued yet, which keeps the seek check below from firing
        // before the first input.
        var lastInputTimestamp = -1L  // 上一次输入的时间戳
        val info = bufferInfo ?: MediaCodec.BufferInfo()
        var lastSeekTargetTimestamp = -1L  // 上一次seek的目标时间戳，避免重复seek


        while (decoding && !outputEOS) {
            // 所有目标帧都已处理完毕
            if (targetFrameIndex >= frameTimestamps.size) {
                outputEOS = true
                continue
            }

            // 检查是否需要seek到目标帧
            val targetTimestamp = frameTimestamps[targetFrameIndex]

            // 如果目标时间戳与上一次输入时间戳差距较大，且未触发过此seek，则进行seek
            if (seekEnabled && lastInputTimestamp != -1L &&
                kotlin.math.abs(targetTimestamp - lastInputTimestamp) > 100_000 &&
                lastSeekTargetTimestamp != targetTimestamp
            ) {
                try {
                    val seekTime = measureTimeMillis {
                        // SEEK_TO_CLOSEST_SYNC may land after the target; that key frame then has
                        // a timestamp at or past the target and is taken as the frame for it.
                        extractor?.seekTo(targetTimestamp, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
                    }
                    // 记录已seek的目标时间戳，避免重复seek
                    lastSeekTargetTimestamp = targetTimestamp
                    Log.d(TAG, "Seek到时间戳: ${targetTimestamp / 1000}ms, 耗时: ${seekTime}ms")
                    // The flush discards every buffer queued before the seek, so frames from the
                    // old position never reach the output check below. A queued end-of-stream
                    // buffer is discarded too, so input starts again from the seek position.
                    codec?.flush()
                    inputEOS = false
                } catch (e: Exception) {
                    // If seekTo itself throws, lastSeekTargetTimestamp is not updated, so the same
                    // seek is tried again on the next pass; decoding otherwise continues from the
                    // current position.
                    Log.w(TAG, "Seek操作失败: ${e.message}")
                }
            }

            // 输入阶段：提交数据
            if (!inputEOS) {
                // A negative index means no input buffer freed up within the timeout; the loop
                // still goes on to drain output.
                val inputIndex = codec?.dequeueInputBuffer(dequeueTimeoutUs) ?: -1
                if (inputIndex >= 0) {
                    val inputBuffer = codec?.getInputBuffer(inputIndex)
                    if (inputBuffer != null) {
                        inputBuffer.clear()
                        val sampleSize = extractor?.readSampleData(inputBuffer, 0) ?: -1
                        // A negative size means the extractor has no samples left; an empty buffer
                        // flagged END_OF_STREAM tells the codec to emit its own end-of-stream
                        // output.
                        if (sampleSize < 0) {
                            codec?.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                            inputEOS = true
                            Log.d(TAG, "输入数据完成")
                        } else {
                            val presentationTimeUs = extractor?.sampleTime ?: 0L
                            codec?.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0)
                            // 记录上一次输入的时间戳
                            lastInputTimestamp = presentationTimeUs
                            // advance returns false after the last sample; input stops here
                            // without queueing an end-of-stream buffer.
                            if (!extractor?.advance()!!) {
                                inputEOS = true
                            }
                        }
                    }
                }
            }

            // 输出阶段：检查是否有可用的输出缓冲区
            val outputIndex = codec?.dequeueOutputBuffer(info, 10000) ?: -1
            // A format change carries no buffer, so there is nothing to release before continuing.
            if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d(TAG, "输出格式变更: ${codec?.outputFormat}")
                continue
            } else if (outputIndex < 0) {
                // Timeouts and other negative status codes just restart the loop, which may queue
                // more input first.
                continue
            }

            val presentationTimeUs = info.presentationTimeUs
            val isEOS = (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0

            // 检查是否需要提取当前帧
            val shouldExtract = targetFrameIndex < frameTimestamps.size &&
                    (presentationTimeUs >= frameTimestamps[targetFrameIndex] || isEOS)

            if (shouldExtract) {
                // The target is consumed before conversion, so a failed frame is not retried.
                targetFrameIndex++
                val filePath = File(getFramePath(frameIndex))
                // An existing non-empty file at this index is reported with cost 0 instead of
                // being decoded and written again; the path depends only on the URI and the index.
                if (filePath.exists() && filePath.length() > 0) {
                    Log.d(TAG, "帧 $frameIndex 文件已存在，跳过解码: ${filePath.name}")
                    withContext(Dispatchers.Main) {
                        onFrameDecoded?.invoke(frameIndex, filePath, 0L)
                        // Progress reports frames done as frameIndex + 1 out of the number of
                        // sampled targets.
                        onProgress?.invoke(frameIndex + 1, totalFrames)
                    }
                    decodedFrameCount++
                    frameIndex++
                    // 跳过的帧不检查结束标记
                    codec?.releaseOutputBuffer(outputIndex, false)
                    continue
                } else {
                    val singleFrameStartMs = System.currentTimeMillis()

                    // 解码时间
                    val decodeStartMs = System.currentTimeMillis()
                    // Null when the image cannot be read or its format is not handled; the frame
                    // is then dropped with no callback.
                    val bitmap = extractBitmap(outputIndex)
                    val decodeTimeMs = System.currentTimeMillis() - decodeStartMs

                    // 保存时间
                    val saveStartMs = System.currentTimeMillis()
                    if (bitmap != null) {
                        val file = saveFrame(bitmap, frameIndex)
                        val saveTimeMs = System.currentTimeMillis() - saveStartMs

                        // The JPEG is already on disk, so the pixels are no longer needed.
                        bitmap.recycle()

                        if (file != null) {
                            val singleFrameTotalMs = System.currentTimeMillis() - singleFrameStartMs

                            // 记录耗时统计
                            frameTimings.add(
                                FrameTiming(
                                    frameIndex = frameIndex,
                                    timestampUs = presentationTimeUs,
                                    decodeTimeMs = decodeTimeMs,
                                    saveTimeMs = saveTimeMs,
                                    totalTimeMs = singleFrameTotalMs
                                )
                            )

                            Log.d(TAG, "帧 $frameIndex 解码保存完成: 时间戳=${presentationTimeUs / 1000}ms, 解码=${decodeTimeMs}ms, 保存=${saveTimeMs}ms, 总计=${singleFrameTotalMs}ms")

                            withContext(Dispatchers.Main) {
                                onFrameDecoded?.invoke(frameIndex, file, singleFrameTotalMs)
                                onProgress?.invoke(frameIndex + 1, totalFrames)
                            }
                            decodedFrameCount++
                            frameIndex++

                        }
                    }
                }
            }

            // Rendering is false because the codec has no output surface; releasing returns the
            // buffer so the codec can keep producing.
            codec?.releaseOutputBuffer(outputIndex, false)

            // End of stream is acted on only after this buffer's frame is handled.
            if (isEOS) {
                Log.d(TAG, "解码输出完成")
                outputEOS = true
            }
        }

        totalCostMs = System.currentTimeMillis() - decodeStartMs

        // 输出统计信息
        logStatistics()


        withContext(Dispatchers.Main) {
            onComplete?.invoke(decodedFrameCount, totalCostMs)
        }



        // Reported as a success whatever number of frames was actually written.
        return DecodeResult(
            success = true,
            totalFrames = decodedFrameCount,
            totalCostMs = totalCostMs,
            frameTimings = frameTimings.toList()
        )
    }

    /**
     * 计算目标帧时间戳列表
     */
    private fun computeFrameTimestamps(): List<Long> {
        val timestamps = mutableListOf<Long>()
        // Integer division: 3 fps gives 333,333 µs per step. targetFps must be between 1 and
        // 1,000,000 so the step is non-zero; zero throws ArithmeticException, which decode reports
        // through onError.
        val microsecondsPerFrame = 1_000_000L / targetFps
        var currentUs = 0L

        while (currentUs < durationUs) {
            timestamps.add(currentUs)
            currentUs += microsecondsPerFrame
        }

        return timestamps
    }

    /**
     * 从 ByteBuffer 中提取 Bitmap 的回退路径
     * 目前不支持，总是返回 null
     */
    private fun bitmapFromByteBuffer(outputBufferIndex: Int): Bitmap? {
        Log.w(TAG, "无法从 ByteBuffer 直接提取 Bitmap")
        return null
    }

    private fun extractBitmap(outputBufferIndex: Int): Bitmap? {
        return try {
            // With no output surface, getOutputImage gives the frame as planes; the Image is
            // closed once it has been converted.
            val outputImage = codec?.getOutputImage(outputBufferIndex)
            if (outputImage != null) {
                imageToBitmap(outputImage).also { outputImage.close() }
            } else {
                // 尝试直接从 ByteBuffer 获取
                bitmapFromByteBuffer(outputBufferIndex)
            }
        } catch (e: Exception) {
            // Any failure here, including from getOutputImage, becomes a null Bitmap and a skipped
            // frame.
            null
        }
    }

    /**
     * 获取编解码器对应的颜色格式支持情况
     */
    private fun getSupportedColorFormats(mime: String): IntArray {
        return try {
            // Reads the colour formats of the decoder that createDecoderByType picks for this MIME
            // type.
            val codecInfo = MediaCodec.createDecoderByType(mime).codecInfo
            codecInfo.getCapabilitiesForType(mime).colorFormats
        } catch (e: Exception) {
            Log.w(TAG, "无法获取颜色格式支持: ${e.message}")
            // An empty array makes pickColorFormat return -1, so setupCodec leaves the track's
            // colour format as it is.
            intArrayOf()
        }
    }

    private fun imageToBitmap(image: Image): Bitmap? {
        return try {
            when (image.format) {
                // Only YUV_420_888 is converted; any other image format gives null.
                ImageFormat.YUV_420_888 -> yuvToBitmap(image)
                else -> {
                    Log.w(TAG, "不支持的图像格式: ${image.format}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Image 转 Bitmap 失败: ${e.message}", e)
            null
        }
    }

    private fun setupCodec(): Boolean {
        return try {
            // videoTrackIndex comes from setupExtractor, so the extractor must already be set up.
            val format = extractor?.getTrackFormat(videoTrackIndex) ?: return false

            val mime = format.getString(MediaFormat.KEY_MIME) ?: return false
            codec = MediaCodec.createDecoderByType(mime)

            // 获取支持的颜色格式并选择最优的
            val supportedFormats = getSupportedColorFormats(mime)
            val chosenFormat = pickColorFormat(supportedFormats)

            if (chosenFormat != -1) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, chosenFormat)
                Log.d(TAG, "使用颜色格式: $chosenFormat")
            }

            // 设置优先级以提高性能
            format.setInteger(MediaFormat.KEY_PRIORITY, 0)

            // 设置输出延迟为 1 帧
            format.setInteger(MediaFormat.KEY_LATENCY, 1)

            // No surface is passed, which is what lets extractBitmap read output as Image objects.
            codec?.configure(format, null, null, 0)
            // decodeFrames reuses this BufferInfo for every output dequeue.
            bufferInfo = MediaCodec.BufferInfo()

            codec?.start()
            Log.d(
                TAG,
                "MediaCodec 初始化成功: mime=$mime, 硬件加速=${isHardwareDecoder()}"
            )
            true
        } catch (e: Exception) {
            Log.e(TAG, "初始化 MediaCodec 失败: ${e.message}", e)
            false
        }
    }

    private fun setupExtractor(): Boolean {
        return try {
            extractor = MediaExtractor().apply {
                // Core.context() supplies the Context the content URI is resolved with.
                setDataSource(Core.context(), videoUri, null)
            }
            // 查找视频轨道
            for (i in 0 until extractor!!.trackCount) {
                val format = extractor?.getTrackFormat(i)
                val mime = format?.getString(MediaFormat.KEY_MIME) ?: ""
                // The first track whose MIME type starts with "video/" is selected, and any
                // further video tracks are ignored.
                if (mime.startsWith("video/")) {
                    videoTrackIndex = i
                    extractor?.selectTrack(i)
                    durationUs = format?.getLong(MediaFormat.KEY_DURATION) ?: 0L
                    videoWidth = format?.getInteger(MediaFormat.KEY_WIDTH) ?: 0
                    videoHeight = format?.getInteger(MediaFormat.KEY_HEIGHT) ?: 0
                    // 获取旋转角度
                    rotationDegrees = try {
                        // Wrapped in its own try so a file without the rotation key still sets up,
                        // with rotation 0.
                        format?.getInteger("rotation-degrees") ?: 0
                    } catch (e: Exception) {
                        0
                    }
                    Log.d(
                        TAG,
                        "找到视频轨道: index=$i, mime=$mime, duration=${durationUs / 1000}ms, size=${videoWidth}x${videoHeight}, rotation=${rotationDegrees}"
                    )
                    return true
                }
            }
            // No video track means setup fails and decodeFrames returns before creating the codec.
            Log.e(TAG, "未找到视频轨道")
            false
        } catch (e: Exception) {
            Log.e(TAG, "初始化 MediaExtractor 失败: ${e.message}", e)
            false
        }
    }

    /**
     * 检查是否为硬件解码
     */
    private fun isHardwareDecoder(): Boolean {
        return try {
            val codecInfo = codec?.codecInfo
            // Decided only by the codec name not starting with "sw", case-insensitively; the
            // result appears only in the setup log.
            codecInfo != null &&
                    !codecInfo.isEncoder &&
                    !codecInfo.name.startsWith("sw", true)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 输出统计信息
     */
    private fun logStatistics() {
        // Empty when every frame came from an existing file or none was written, so no averages
        // are computed.
        if (frameTimings.isEmpty()) {
            Log.w(TAG, "没有解码任何帧")
            return
        }

        // Averages and extremes cover only frames written in this run, while the summary count
        // also includes reused files.
        val avgDecodeTime = frameTimings.map { it.decodeTimeMs }.average()
        val avgSaveTime = frameTimings.map { it.saveTimeMs }.average()
        val avgTotalTime = frameTimings.map { it.totalTimeMs }.average()
        val minTime = frameTimings.minOf { it.totalTimeMs }
        val maxTime = frameTimings.maxOf { it.totalTimeMs }

        Log.d(TAG, """
            |
            |========== 视频解码统计 ==========
            |视频: $videoUriString
            |视频时长: ${durationUs / 1000}ms
            |目标帧率: ${targetFps}fps
            |总解码帧数: $decodedFrameCount
            |总耗时: ${totalCostMs}ms
            |----------------------------------
            |平均解码时间: ${String.format("%.2f", avgDecodeTime)}ms
            |平均保存时间: ${String.format("%.2f", avgSaveTime)}ms
            |平均每帧总时间: ${String.format("%.2f", avgTotalTime)}ms
            |最快帧: ${minTime}ms
            |最慢帧: ${maxTime}ms
            |==================================
        """.trimMargin())

        // 输出各帧耗时详情
        Log.d(TAG, "各帧详细耗时:")
        frameTimings.forEach { timing ->
            Log.d(TAG, "  帧${timing.frameIndex}: " +
                    "时间戳=${timing.timestampUs / 1000}ms, " +
                    "解码=${timing.decodeTimeMs}ms, " +
                    "保存=${timing.saveTimeMs}ms, " +
                    "总计=${timing.totalTimeMs}ms")
        }
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        // Codec and extractor are released in separate try blocks so a codec failure does not keep
        // the extractor open. This runs from both decode's finally and stop(), and the second call
        // finds both fields null.
        try {
            codec?.stop()
            codec?.release()
            codec = null
        } catch (e: Exception) {
            Log.e(TAG, "释放 MediaCodec 失败: ${e.message}")
        }

        try {
            extractor?.release()
            extractor = null
        } catch (e: Exception) {
            Log.e(TAG, "释放 MediaExtractor 失败: ${e.message}")
        }

        decoding = false
        Log.d(TAG, "资源已释放")
    }

    private fun saveFrame(bitmap: Bitmap, frameIndex: Int):
            File? {
        return try {
            // Uses the same path as the existing-file check in decodeFrames, so a later run finds
            // this file and skips the frame.
            val outputFile = File(getFramePath(frameIndex))
            outputFile.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }

            if (outputFile.exists()) {
                outputFile.delete()
            }

            // JPEG at quality 80; use closes the stream even when compress throws.
            FileOutputStream(outputFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
            }

            Log.d(
                TAG,
                "帧 $frameIndex 保存成功: ${outputFile.absolutePath}, 大小=${outputFile.length() / 1024}KB"
            )
            outputFile
        } catch (e: Exception) {
            Log.e(TAG, "保存 Bitmap 失败: ${e.message}", e)
            null
        }
    }

    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height

        // Frames whose longer side is already at most 1080 are returned unchanged.
        if (width <= 1080 && height <= 1080) {
            return bitmap
        }

        // Example: 1920x1080 gives ratio 0.5625 and a 1080x607 result, since 1080 × 0.5625 = 607.5
        // truncates to 607.
        val ratio = 1080f / maxOf(width, height)
        val targetWidth = (width * ratio).toInt()
        val targetHeight = (height * ratio).toInt()

        val scaled = bitmap.scale(targetWidth, targetHeight)

        // The source is recycled only when scale returned a new Bitmap, because the original
        // object may come back when the size already matches.
        if (scaled != bitmap) {
            bitmap.recycle()
        }

        return scaled

    }

    /**
     * 选择最优的颜色格式
     * 优先级: YUV420Flexible > YUV420SemiPlanar > YUV420Planar
     */
    private fun pickColorFormat(supportedFormats: IntArray): Int {
        // 优先选择 YUV420Flexible，这是最兼容的格式
        val preferredFormats = intArrayOf(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
        )

        // Walks the preference list in order, so a codec supporting both flexible and semi-planar
        // gets flexible.
        for (preferred in preferredFormats) {
            if (supportedFormats.contains(preferred)) {
                return preferred
            }
        }

        // 如果都不支持，返回第一个支持的格式
        return supportedFormats.firstOrNull() ?: -1
    }
    /**
     * YUV420 转 Bitmap - 高性能优化版本
     *
     * 优化点：
     * 1. 单次 IntArray 分配，复用 pixelBuffer
     * 2. 避免 Canvas 创建
     * 3. 使用位运算优化 YUV 转换
     * 4. 支持 RowStride 和 PixelStride 处理
     */
    private fun yuvToBitmap(image: Image): Bitmap {
        // Writes one ARGB int per pixel into the shared pixelBuffer, wraps the result in a Bitmap
        // and scales it.
        val width = image.width
        val height = image.height
        val numPixels = width * height

        // 确保 pixelBuffer 可用
        var pixels = pixelBuffer
        // The array is reallocated only when the frame size changes, so frames of the same size
        // share one buffer.
        if (pixels == null || pixels.size != numPixels) {
            pixels = IntArray(numPixels)
            pixelBuffer = pixels
        }

        // 获取各个平面的数据
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]

        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        val yRowStride = yPlane.rowStride
        val uRowStride = uPlane.rowStride
        // V samples are read with the U plane's row and pixel strides as well.
        val uPixelStride = uPlane.pixelStride

        // 一次性提取所有 Y 数据到字节数组
        val ySize = yBuffer.remaining()
        val yData = ByteArray(ySize)
        yBuffer.get(yData)
        // Rewinding restores the buffer positions that get() advanced.
        yBuffer.rewind()

        // 一次性提取 U 和 V 数据
        val uSize = uBuffer.remaining()
        val vSize = vBuffer.remaining()
        val uData = ByteArray(uSize)
        val vData = ByteArray(vSize)
        uBuffer.get(uData)
        vBuffer.get(vData)
        uBuffer.rewind()
        vBuffer.rewind()

        var pixelIndex = 0

        for (row in 0 until height) {
            for (col in 0 until width) {
                // UV 坐标（YUV420 中 UV 是 1/4 大小）
                val uvRow = row / 2
                val uvCol = col / 2
                // Each 2x2 pixel block shares one chroma sample. Example: row 5, col 7 with
                // uRowStride 960 and pixelStride 2 gives 2 × 960 + 3 × 2 = 1926.
                val uvIndex = uvRow * uRowStride + uvCol * uPixelStride

                // Y 值（亮度）
                val yVal = yData[row * yRowStride + col].toInt() and 0xFF

                // U 和 V 值（色度），中心化到 [-128, 127]
                val uVal = (uData[uvIndex].toInt() and 0xFF) - 128
                val vVal = (vData[uvIndex].toInt() and 0xFF) - 128

                // 使用标准 YUV 到 RGB 转换公式
                // 使用整数运算优化，避免浮点
                val r = (yVal + (vVal * 1401 shr 10)).coerceIn(0, 255)
                val g = (yVal - (uVal * 345 shr 10) - (vVal * 714 shr 10)).coerceIn(0, 255)
                val b = (yVal + (uVal * 1774 shr 10)).coerceIn(0, 255)

                // 组合成 ARGB 格式
                pixels[pixelIndex++] = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
            }
        }

        // 创建 Bitmap（不使用 Canvas）
        val bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Stride equals width because pixels are packed with no row padding, unlike the source
        // planes.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

        // 缩放到最长边不超过 1080
        return scaleBitmap(bitmap)
    }


    /**
     * 获取帧文件路径
     */
    fun getFramePath(frameIndex: Int): String {
        // The hash input is the URI string plus "_frame_N.jpg", so the same URI and index always
        // map to the same file, whatever targetFps is.
        val fileName = Md5Utils.md5("$videoUriString" + "_frame_$frameIndex.jpg")
        val workDir = File(Core.context().filesDir, FRAME_WORK_DIR)
        if (!workDir.exists()) {
            workDir.mkdirs()
        }
        return File(workDir, fileName).absolutePath
    }

    /**
     * 停止解码
     */
    fun stop() {
        // Cancelling the scope makes pending withContext callbacks throw instead of running; the
        // codec and extractor are released right away on the calling thread.
        decoding = false
        scope.cancel()
        releaseResources()
    }

    /**
     * 解码结果
     */
    data class DecodeResult(
        val success: Boolean,
        val totalFrames: Int,
        val totalCostMs: Long,
        val frameTimings: List<FrameTiming>,
        val errorMessage: String? = null
    )
}
