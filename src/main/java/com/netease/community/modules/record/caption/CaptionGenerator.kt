/*
 * Turns groups of photos into AI-written captions, one group at a time, and publishes a per-group
 * state map for the UI. Callers queue requests; groups with a cached caption go straight to
 * Success, and the rest wait in a FIFO list. One coroutine at a time encodes each photo as a
 * downscaled JPEG data URL, calls the caption repository, records the outcome and starts the next
 * request. A single Mutex guards the queue, the current job and the current request, and every
 * method that changes them takes it first. Cancel, reset and release all go through the same lock.
 */
package com.netease.community.modules.record.caption

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.record.data.AIRecordRepository
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * AI 配文生成器
 *
 * 职责：
 * 1. 后台队列处理配文请求（串行）
 * 2. 图片采样解码后长边缩放到 512
 * 3. JPEG 压缩 + base64 转换
 * 4. 配文结果缓存
 * 5. 状态管理和 UI 通知
 *
 * 使用方式：
 * ```kotlin
 * val generator = CaptionGenerator(context)
 *
 * // 请求配文
 * generator.requestCaption(request)
 *
 * // 观察状态
 * generator.state.collect { state ->
 *     // 更新 UI
 * }
 *
 * // 使用后释放
 * generator.release()
 * ```
 */
class CaptionGenerator(
    private val context: Context,
    private val apiRepository: CaptionRepository = ApiCaptionRepository(),
    private val cacheRepository: AIRecordRepository = AIRecordRepository.getInstance()
) {
    companion object {}

    /**
     * SupervisorJob keeps one failing request coroutine from cancelling its siblings or the scope,
     * and Dispatchers.Default keeps decoding and encoding off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // UI 状态 (groupId -> state)
    private val _state = MutableStateFlow<Map<String, CaptionState>>(emptyMap())
    /**
     * Each update swaps in a new map rather than mutating the old one, so collectors see a
     * distinct value per change.
     */
    val state: StateFlow<Map<String, CaptionState>> = _state.asStateFlow()

    // 后台队列
    private val requestQueue = mutableListOf<CaptionRequest>()
    /**
     * Held around every read and write of requestQueue, currentJob and currentRequest;
     * processNextInQueue assumes its caller already holds it.
     */
    private val queueMutex = Mutex()
    /**
     * currentJob and currentRequest together describe the one request being processed, and both
     * are null when the generator is idle.
     */
    private var currentJob: Job? = null
    private var currentRequest: CaptionRequest? = null

    /**
     * 图片压缩+base64 转换
     *
     * 步骤：
     * 1. 解码图片（使用采样降低内存占用，长边不超过 1024）
     * 2. 长边缩放到 512
     * 3. JPEG 压缩（质量 100）
     * 4. base64 编码（移除换行符）
     *
     * @param uri 照片 URI
     * @return dataUrl 格式：data:image/jpeg;base64,xxx...，失败返回 null
     */
    private fun encodeImageToDataUrl(uri: Uri): String? {
        // Any decoding, IO or encoding exception ends in null, so the caller can skip the photo
        // instead of failing the group.
        try {
            // 先获取图片尺寸，用于计算采样率
            val options = BitmapFactory.Options().apply {
                // The first pass reads only the width and height, without allocating pixels, so
                // the sample size can be chosen before the real decode.
                inJustDecodeBounds = true
            }
            context.contentResolver.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, options)
            }

            val imgWidth = options.outWidth
            val imgHeight = options.outHeight

            // A failed bounds decode leaves these at -1, or at 0 if the stream could not be
            // opened, so either case rejects the photo.
            if (imgWidth <= 0 || imgHeight <= 0) {
                NTLog.w("CaptionGenerator", "Invalid image dimensions: ${imgWidth}x${imgHeight}")
                return null
            }

            // 计算合适的采样率（目标：不超过1024px）
            val maxDimension = maxOf(imgWidth, imgHeight)
            var sampleSize = 1
            // Doubles until the long side fits in 1024, for example 4000 → 2000 (size 2) → 1000
            // (size 4), so a 4000x3000 photo decodes at about 1000x750.
            while (maxDimension / sampleSize > 1024) {
                sampleSize *= 2
            }

            // 解码图片（使用采样）
            options.apply {
                // The same Options object is reused, so inJustDecodeBounds must be reset or the
                // second decode would again return no bitmap.
                inJustDecodeBounds = false
                inSampleSize = sampleSize
            }

            // The stream is opened a second time because the first one was consumed by the bounds
            // pass.
            val bitmap = context.contentResolver.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, options)
            } ?: return null

            // 长边缩放到 512
            val scaledBitmap = scaleBitmap(bitmap, 512)

            // JPEG 压缩（质量 100%）
            val outputStream = ByteArrayOutputStream()
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val jpegBytes = outputStream.toByteArray()

            // base64 编码（移除换行符）
            val base64String = Base64.encodeToString(jpegBytes, Base64.NO_WRAP)

            // 清理
            if (scaledBitmap != bitmap) {
                bitmap.recycle()
            }
            scaledBitmap.recycle()

            NTLog.d("CaptionGenerator", "Image encoded: ${imgWidth}x${imgHeight} -> ${scaledBitmap.width}x${scaledBitmap.height}, base64 length=${base64String.length}")

            return "data:image/jpeg;base64,$base64String"
        } catch (e: Exception) {
            NTLog.e("CaptionGenerator", e)
            return null
        }
    }

    /**
     * 取消指定 groupId 的配文生成
     */
    fun cancelCaption(groupId: String) {
        // Cancellation runs asynchronously, so the state becomes Idle only once the lock is taken,
        // not when this call returns.
        scope.launch {
            queueMutex.withLock {
                // 取消当前正在生成的
                if (currentRequest?.groupId == groupId) {
                    NTLog.d("CaptionGenerator", "Canceling current generation: $groupId")
                    // The job is cleared here and the next request starts at once. The cancelled
                    // job's own processNextAfterComplete then sees a different currentJob and
                    // leaves the new one alone.
                    currentJob?.cancel()
                    currentJob = null
                    currentRequest = null
                    updateGroupState(groupId, CaptionState.Idle)

                    // 处理队列中下一个
                    processNextInQueue()
                }
                // 从队列中移除
                else {
                    // Removes every queued entry for this group, so duplicates queued by separate
                    // calls all go together.
                    val removed = requestQueue.removeAll { it.groupId == groupId }
                    if (removed) {
                        NTLog.d("CaptionGenerator", "Removed from queue: $groupId")
                        updateGroupState(groupId, CaptionState.Idle)
                    }
                }
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Cancelling the scope stops the running request and any pending launches, and the
        // generator cannot process requests afterwards.
        scope.cancel()
        // NonCancellable replaces the scope's cancelled job in this launch's context, so the queue
        // cleanup is not tied to the cancelled scope.
        scope.launch(NonCancellable) {
            queueMutex.withLock {
                requestQueue.clear()
                currentJob = null
                currentRequest = null
            }
        }
        NTLog.d("CaptionGenerator", "CaptionGenerator released")
    }

    /**
     * 请求配文生成
     *
     * 流程：
     * 1. 检查缓存
     * 2. 有缓存 → 直接返回结果，不入队
     * 3. 无缓存 → 加入队列，后台处理
     *
     * @param request 配文请求
     */
    fun requestCaption(request: CaptionRequest) {
        requestCaptions(listOf(request))
    }

    /**
     * 批量请求配文
     *
     * @param requests 请求列表
     */
    fun requestCaptions(requests: List<CaptionRequest>) {
        // An empty list returns without launching anything or touching state.
        if (requests.isEmpty()) return

        scope.launch {
            queueMutex.withLock {
                var addedCount = 0
                for (request in requests) {
                    // 跳过已处理的
                    val currentState = _state.value[request.groupId]
                    // A group that is Pending, Generating or Success is not queued again, so a
                    // finished caption is only regenerated after reset clears the map. Any other
                    // state, or no entry, lets the request through.
                    if (currentState is CaptionState.Pending ||
                        currentState is CaptionState.Generating ||
                        currentState is CaptionState.Success) {
                        NTLog.d("CaptionGenerator", "Request already in progress or completed: ${request.groupId}")
                        continue
                    }

                    // 检查缓存
                    val cachedCaption = cacheRepository.getCachedCaption(request.groupId)

                    if (cachedCaption != null) {
                        // 命中缓存，直接更新状态为 Success
                        updateGroupState(request.groupId, CaptionState.Success(cachedCaption, fromCache = true))
                        NTLog.i("CaptionGenerator", "Cache HIT for groupId=${request.groupId}, caption length=${cachedCaption.length}")
                        continue
                    }

                    // 无缓存，日志记录
                    NTLog.i("CaptionGenerator", "Cache MISS for groupId=${request.groupId}, photoIds=${request.photoPaths}")
                    // 无缓存，加入队列
                    requestQueue.add(request)
                    updateGroupState(request.groupId, CaptionState.Pending)
                    addedCount++
                    NTLog.d("CaptionGenerator", "Added to queue: ${request.groupId}, queueSize=${requestQueue.size}")
                }

                // 有新入队请求且当前没有活跃任务时开始处理
                if (addedCount > 0 && (currentJob == null || currentJob?.isActive != true)) {
                    processNextInQueue()
                }
            }
        }
    }

    /**
     * 重置状态
     */
    fun reset() {
        // Unlike release, the scope stays alive, so requests made after a reset are processed.
        // Undispatched, so the reset takes the lock (or its place in line) before any later request.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            queueMutex.withLock {
                currentJob?.cancel()
                currentJob = null
                currentRequest = null
                requestQueue.clear()
                // Clearing the whole map also drops Success entries, so those groups can be
                // requested again.
                _state.value = emptyMap()
            }
        }
        NTLog.d("CaptionGenerator", "CaptionGenerator reset")
    }

    /**
     * 按长边等比缩放图片
     */
    private fun scaleBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val maxDim = maxOf(width, height)

        // Smaller images are returned unchanged, with no copy and no upscaling.
        if (maxDim <= maxSize) return bitmap

        // Both sides share one ratio so the aspect ratio is kept, for example 1000x750 with
        // maxSize 512 gives a ratio of 0.512 and a size of 512x384; truncation can make a side one
        // pixel short.
        val ratio = maxSize.toFloat() / maxDim
        val newWidth = (width * ratio).toInt()
        val newHeight = (height * ratio).toInt()

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
    }

    /**
     * 更新单个分组状态
     */
    private fun updateGroupState(groupId: String, state: CaptionState) {
        // Copy-then-assign is needed because mutating the existing map would not emit a new
        // StateFlow value.
        val currentMap = _state.value.toMutableMap()
        currentMap[groupId] = state
        _state.value = currentMap
        NTLog.d("CaptionGenerator", "State updated: $groupId -> $state")
    }

    /**
     * 处理完成后继续处理下一个
     */
    private suspend fun processNextAfterComplete() {
        queueMutex.withLock {
            // Only the job that is still registered as current may advance the queue. A job that
            // was cancelled and replaced returns without clearing the newer job's fields.
            if (currentJob !== currentCoroutineContext()[Job]) return@withLock
            currentJob = null
            currentRequest = null
            processNextInQueue()
        }
    }

    /**
     * 处理队列中的下一个请求
     */
    private fun processNextInQueue() {
        // With an empty queue, currentJob and currentRequest stay as the caller left them, which
        // is null on every path that reaches here after clearing them.
        if (requestQueue.isEmpty()) {
            NTLog.d("CaptionGenerator", "Queue is empty")
            return
        }

        // Takes the oldest entry, so requests run in the order they were queued.
        val request = requestQueue.removeAt(0)
        currentRequest = request

        // 更新状态为 Generating
        updateGroupState(request.groupId, CaptionState.Generating)

        // 启动协程处理
        currentJob = scope.launch {
            processRequest(request)
        }
    }

    /**
     * 处理单个请求
     */
    private suspend fun processRequest(request: CaptionRequest) {
        val startTime = SystemClock.elapsedRealtime()
        NTLog.d("CaptionGenerator", "Start processing: ${request.groupId}")

        try {
            // 1. 图片处理+编码（采样至1024以内 + 缩放到512 + JPEG质量100 + base64）
            val encodeStart = SystemClock.elapsedRealtime()
            // Photos that fail to encode are dropped, and the request continues with whatever
            // images remain.
            val imageDataUrls = request.photoUris.mapNotNull { uri ->
                encodeImageToDataUrl(uri)
            }
            NTLog.d("CaptionGenerator", "[PERF] Image compress & encode: ${SystemClock.elapsedRealtime() - encodeStart}ms, count=${imageDataUrls.size}")

            if (imageDataUrls.isEmpty()) {
                NTLog.e("CaptionGenerator", "No valid images to process")
                updateGroupState(request.groupId, CaptionState.Idle)
                // This early return skips the final processNextAfterComplete, so the queue has to
                // be advanced here.
                processNextAfterComplete()
                return
            }

            // 2. 调用 API
            val apiStart = SystemClock.elapsedRealtime()
            val result = apiRepository.generateCaption(
                location = request.location,
                imageBase64List = imageDataUrls,
                captureTime = request.captureTime
            )
            NTLog.d("CaptionGenerator", "[PERF] API call: ${SystemClock.elapsedRealtime() - apiStart}ms")
            // If the job was cancelled during the API call, this throws instead of writing a
            // result for a group that was already reset to Idle.
            currentCoroutineContext().ensureActive()

            // 3. 处理结果（协程上下文中，直接调用suspend方法）
            result
                .onSuccess { caption ->
                    updateGroupState(request.groupId, CaptionState.Success(caption, fromCache = false))

                    // 保存到缓存（使用 photoIds）
                    saveCaptionToCache(request, caption)

                    NTLog.i("CaptionGenerator", "Caption generated successfully for ${request.groupId}")
                }
                .onFailure { exception ->
                    NTLog.e("CaptionGenerator", "Caption generation failed: ${exception.message}")
                    // 检查是否为内容不合规异常
                    if (exception is NonCompliantContentException) {
                        NTLog.w("CaptionGenerator", "Non-compliant content detected for ${request.groupId}, marking as NonCompliant")
                        updateGroupState(request.groupId, CaptionState.NonCompliant)
                    } else {
                        // 一般失败，不报错，状态恢复为 Idle
                        updateGroupState(request.groupId, CaptionState.Idle)
                    }
                }
        } catch (e: Exception) {
            // Rethrows a CancellationException caught above, so a cancelled job neither marks the
            // group Idle nor advances the queue.
            currentCoroutineContext().ensureActive()
            NTLog.e("CaptionGenerator", e)
            // 一般异常，不报错，状态恢复为 Idle
            updateGroupState(request.groupId, CaptionState.Idle)
        }

        NTLog.d("CaptionGenerator", "[PERF] Total process time: ${SystemClock.elapsedRealtime() - startTime}ms for ${request.groupId}")

        // 处理下一个（使用 processNextAfterComplete 确保正确清理状态）
        processNextAfterComplete()
    }

    /**
     * 保存配文到缓存
     */
    private suspend fun saveCaptionToCache(request: CaptionRequest, caption: String) {
        // With no photo paths there is no cache key set, so the caption stays only in the
        // in-memory state and is not found in the cache next time.
        if (request.photoPaths.isEmpty()) {
            NTLog.w("CaptionGenerator", "Cannot save cache: photoIds is empty for ${request.groupId}")
            return
        }

        // 保存到缓存
        cacheRepository.saveCaptionCache(
            groupId = request.groupId,
            caption = caption,
            photoIds = request.photoPaths
        )

        NTLog.d("CaptionGenerator", "Caption saved to cache: ${request.groupId}")
    }
}
