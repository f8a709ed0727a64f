/*
 * Extracts frames of one video into cached files in priority order and reports each ready frame on
 * the main thread. start() loads the duration to set frameCount, then launches one worker that
 * polls taskQueue and one dispatcher that drains frameChannel into onFrameReady. Requests come
 * from the overview schedule and from onFrameChanged, and all of them go through enqueue, which
 * drops out-of-range, already cached and already pending frames. hasFrame, findFrame and frameFile
 * use the same path scheme but never trigger extraction, and stop() halts the worker, closes the
 * channel and cancels the scope.
 */
package com.netease.community.modules.publish.frame

import android.net.Uri
import android.util.Log
import androidx.annotation.MainThread
import com.netease.cm.core.Core
import com.netease.community.utils.Md5Utils
import java.io.File
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

class VideoFrameExtractScheduler(
    private val videoUri: Uri,
    private val extractor: FrameProvider,
    private val onFrameReady: (frameIndex: Int, file: File) -> Unit
) {

    companion object {}

    /**
     * Every coroutine here runs in this scope; SupervisorJob keeps one failing child from
     * cancelling its siblings, and cancel in stop ends them all.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val taskQueue = PriorityBlockingQueue<ExtractTask>()
    /** 已入队、尚未取出的帧索引，避免重复入队 */
    private val pendingIndices = mutableSetOf<Int>()
    /**
     * Set by start; the worker checks it on every loop pass and before each send, so clearing it
     * ends extraction after the frame in progress.
     */
    private val running = AtomicBoolean(false)

    /**
     * Starts at 0, so the first onFrameChanged with a positive index counts as a move to the
     * right.
     */
    private val lastFrameIndex = AtomicInteger(0)
    private val scrollDirection = AtomicInteger(0) // -1 左滑, 0 静止, 1 右滑

    // 视频地址字符串：用于生成帧文件名，并判断是否为远程视频
    private var videoUriString: String = videoUri.toString()
    /**
     * Stays true until loadDuration overwrites it.
     */
    private var isLocal: Boolean = true


    // 当前视频的总帧数
    private var frameCount = 0
    // 当前视频时长（毫秒）
    private var durationMs = 0L

    // 帧提取结果通知通道（无界缓冲）
    private val frameChannel = Channel<Pair<Int, File>>(Channel.UNLIMITED)

    /** 单元任务 */
    private data class ExtractTask(
        val frameIndex: Int,
        val priority: Int,           // 数字越小优先级越高
        val isThumbnail: Boolean = false,
        val timestamp: Long = System.currentTimeMillis()
    ) : Comparable<ExtractTask> {
        // The queue hands out the smallest task first: priority 0 before 1, and between two
        // priority-2 tasks created at 1000 ms and 1005 ms the one from 1005 comes out first.
        override fun compareTo(other: ExtractTask): Int {
            // priority 优先；同优先级则 timestamp 大的优先（后入队先处理）
            return if (this.priority != other.priority) {
                this.priority - other.priority
            } else {
                (other.timestamp - this.timestamp).toInt()
            }
        }
    }

    fun start() {
        // getAndSet makes a second call return without launching anything while the scheduler is
        // running.
        if (running.getAndSet(true)) return

        // loadDuration has to finish before any scheduling, because enqueue rejects every index
        // while frameCount is still 0.
        scope.launch {
            // 加载时长并计算帧数
            loadDuration()

            // 启动工作线程
            launch { processTaskQueue() }
            // 启动统一帧回调线程（单一线程消费 frameChannel，分发到主线程 onFrameReady）
            launch { dispatchFrameCallbacks() }
            // 安排总览帧
            scheduleOverview()

            Log.d("FrameExtractScheduler", "调度器已启动（单线程模式），总帧数: $frameCount")
        }
    }

    fun stop() {
        // Clearing running first makes the worker leave its loop and stop sending, and closing the
        // channel ends the dispatcher's for loop.
        running.set(false)
        taskQueue.clear()
        synchronized(pendingIndices) {
            pendingIndices.clear()
        }
        frameChannel.close()
        scope.cancel()
    }

    // ==================== 帧调度 ====================

    /**
     * 总览阶段：
     * - 首帧(0) 最高优先级
     * - 9 个进度条百分比帧（各占 1/8）
     * - 之后安排采样帧与全量帧的低优先级预加载
     */
    private fun scheduleOverview() {
        // 首帧最高优先级
        enqueue(0, priority = 0)

        // i / 8 gives the nine progress points 0, 0.125 … 1.0; FrameSampler maps each one to an
        // index, and enqueue drops results that are out of range or already queued.
        for (i in 0..8) {
            val pct = i.toFloat() / maxOf(8, 1)
            val idx = FrameSampler.progressToFrameIndex(pct, frameCount)
            enqueue(idx, priority = 3)
        }
        scheduleSampledFrames()
    }

    /**
     * 采样预加载：先按固定步长（约 20 帧）均匀入队，并加入末帧；
     * 再从中间帧开始向两端交替入队所有帧（最低优先级）
     */
    private fun scheduleSampledFrames() {
        // Example: frameCount 100 gives step 5, which queues 0, 5 … 95 at priority 10; below 20
        // frames the step is 1 and every frame is queued.
        val step = maxOf(frameCount / 20, 1)
        for (i in 0 until frameCount step step) {
            enqueue(i, priority = 10)
        }
        // Adds the last frame, which the stride may skip; with frameCount 0 this is -1 and is
        // rejected.
        enqueue(frameCount - 1, priority = 10)
        val center = frameCount / 2
        var l = center - 1
        var r = center + 1
        enqueue(center, priority = 11)
        // Frames already pending at priority 10 are not queued again here, because enqueue only
        // replaces a task whose priority number is higher than the new one.
        while (l >= 0 || r < frameCount) {
            if (l >= 0) {
                enqueue(l, priority = 11)
                l--
            }
            if (r < frameCount) {
                enqueue(r, priority = 11)
                r++
            }
        }
    }

    /**
     * 帧位置变化：记录滑动方向；
     * 拖动中以当前帧为中心调度预读帧和临近帧，非拖动时仅将目标帧以最高优先级入队。
     */
    @MainThread
    fun onFrameChanged(frameIndex: Int, isDragging: Boolean) {
        val last = lastFrameIndex.getAndSet(frameIndex)

        // 记录滑动方向
        val direction = when {
            frameIndex > last -> 1
            frameIndex < last -> -1
            else -> 0
        }
        // A zero step keeps the previously recorded direction.
        if (direction != 0) {
            scrollDirection.set(direction)
        }

        if (isDragging) {
            // 拖动中：走拖动调度（预读帧 + 临近帧）
            scheduleAroundCenter(frameIndex, direction)
        } else {
            // 非拖动：目标帧最高优先级入队
            enqueue(frameIndex, priority = 0)
        }
    }

    /** 拖动调度：目标帧 + 预读帧 + 临近帧全部入队 */
    private fun scheduleAroundCenter(centerIndex: Int, direction: Int) {
        enqueue(centerIndex, priority = 0)

        // Example: center 10 moving right queues 11 to 15 at priority 1; near the end the clamp
        // repeats the last index, and enqueue drops the duplicates.
        if (direction > 0) {
            for (i in 1..5) {
                enqueue((centerIndex + i).coerceAtMost(frameCount - 1), priority = 1)
            }
        } else if (direction < 0) {
            for (i in 1..5) {
                enqueue((centerIndex - i).coerceAtLeast(0), priority = 1)
            }
        }
        for (i in -3..3) {
            if (i != 0) enqueue((centerIndex + i).coerceIn(0, frameCount - 1), priority = 2)
        }
    }

    private fun enqueue(frameIndex: Int, priority: Int) {
        // Cached frames never enter the queue; an empty file counts as missing and is extracted
        // again.
        if (frameIndex < 0 || frameIndex >= frameCount) return
        // 文件已存在则跳过，不重复入队占用队列
        if (hasFrame(frameIndex)) return
        // pendingIndices is a plain set used from the main thread, the worker and IO callers, so
        // the check, the removal and the offer all happen under one lock.
        synchronized(pendingIndices) {
            // A frame already waiting is queued again only when asked for at a higher priority;
            // its older, lower-priority task is removed first.
            if (frameIndex in pendingIndices &&
                !taskQueue.removeAll { it.frameIndex == frameIndex && it.priority > priority }
            ) return
            // Example: frame 5 pending at priority 11 and requested at 0 has its old task removed
            // and a new one offered; a second request at 11 removes nothing and returns.
            pendingIndices.add(frameIndex)
            taskQueue.offer(ExtractTask(frameIndex, priority))
        }
    }

    // ==================== 单线程工作模型 ====================

    /**
     * 处理任务队列（单线程模式，按优先级串行处理）。
     *
     * 提取完成后将 (frameIndex, file) 发送到 frameChannel，
     * 由 [dispatchFrameCallbacks] 统一回调 onFrameReady。
     */
    private suspend fun processTaskQueue() {
        Log.d("FrameExtractScheduler", "抽帧工作线程已启动")
        while (running.get()) {
            // poll does not block, so an empty queue is retried every 50 ms until running is
            // cleared.
            val task = taskQueue.poll()
            if (task == null) {
                delay(50)
                continue
            }
            // Removed before extraction starts, so a request that arrives during the work is
            // queued again.
            synchronized(pendingIndices) {
                pendingIndices.remove(task.frameIndex)
            }
            if (!running.get()) break
            // 文件已存在，跳过提取，直接发送到 frameChannel
            if (hasFrame(task.frameIndex)) {
                // A frame cached since it was queued still goes to the channel, so the caller gets
                // its callback.
                frameFile(task.frameIndex)?.let { file ->
                    if (running.get()) {
                        // trySend never suspends on an unlimited channel; after close it fails
                        // quietly instead of throwing.
                        frameChannel.trySend(Pair(task.frameIndex, file))
                    }
                }
                Log.d("FrameExtractScheduler", "第 ${task.frameIndex} 帧文件已存在，跳过抽帧")
                continue
            }
            // 文件不存在，执行抽帧 → 提取完成后也走 frameChannel
            val file = extractFrameFile(task.frameIndex, extractor, task.isThumbnail)
            if (file != null && running.get()) {
                frameChannel.trySend(Pair(task.frameIndex, file))
            }
        }
        Log.d("FrameExtractScheduler", "抽帧工作线程已停止")
    }

    /**
     * 抽取指定帧（预览质量）。
     * 文件已存在则直接返回；否则抽帧，失败返回 null。
     */
    fun extractFrame(frameIndex: Int): File? {
        // Runs on the calling thread outside the queue and the pending set; it writes to the same
        // path, so a later queued task finds the frame cached.
        return extractFrameFile(frameIndex, extractor, isThumbnail = false)
    }

    /**
     * 获取帧文件（不判断文件是否存在，不触发抽帧）。
     *
     * 帧索引越界时返回 null
     */
    fun frameFile(frameIndex: Int): File? {
        // Before loadDuration finishes, frameCount is 0 and every index returns null.
        if (frameIndex < 0 || frameIndex >= frameCount) return null
        // framePath also creates the frame directory if it does not exist yet.
        val path = framePath(frameIndex)
        return File(path)
    }

    /**
     * 查找帧：目标帧文件不存在时，在附近搜索最近的已存在帧作为替代。
     *
     * @param targetIndex 目标帧索引
     * @return 帧文件（可能为 null）及是否为目标帧本身
     */
    fun findFrame(targetIndex: Int): Pair<File?, Boolean> {
        val frameFile = frameFile(targetIndex)
        // The Boolean is true only when the target itself exists and is non-empty; otherwise a
        // nearby frame may be returned.
        if (frameFile != null && frameFile.exists() && frameFile.length() > 0) {
            return Pair(frameFile, true)
        }
        val file = findNearestExistingFile(targetIndex)
        return Pair(file, false)

    }

    fun hasFrame(frameIndex: Int): Boolean {
        val file = frameFile(frameIndex)
        return file != null && file.exists() && file.length() > 0
    }

    /**
     * 内部提取帧文件（含文件存在检查，供工作线程和 extractFrame 共用）
     */
    private fun extractFrameFile(
        frameIndex: Int,
        extractorInstance: FrameProvider,
        isThumbnail: Boolean
    ): File? {
        val path = framePath(frameIndex)
        val existingFile = File(path)
        if (existingFile.exists() && existingFile.length() > 0) {
            Log.d(
                "FrameExtractScheduler", "第 $frameIndex 帧文件已存在，跳过抽帧"
            )
            return existingFile
        }

        return try {
            // The timestamp comes from FrameSampler using the loaded durationMs and frameCount.
            val timeUs = FrameSampler.frameIndexToTimeUs(frameIndex, durationMs, frameCount)

            val startTime = System.currentTimeMillis()
            // Only VideoFrameExtractor is given a quality; other providers get just the time and
            // the path.
            val file = when (extractorInstance) {
                is VideoFrameExtractor -> {
                    val quality = if (isThumbnail) VideoFrameExtractor.FrameQuality.THUMBNAIL
                    else VideoFrameExtractor.FrameQuality.PREVIEW
                    extractorInstance.saveFrameToFile(timeUs, path, quality)
                }

                else -> extractorInstance.extractFrame(timeUs,path)
            }

            val elapsed = System.currentTimeMillis() - startTime

            if(file!=null) {
                Log.d("FrameExtractScheduler", "抽取第 $frameIndex 帧(${if (isThumbnail) "缩略图" else "预览"}) / 共 $frameCount 帧, 耗时: ${elapsed}ms")
            }
            file
        } catch (e: Exception) {
            Log.e("FrameExtractScheduler", "抽取第 $frameIndex 帧失败: ${e.message}")
            null
        }
    }

    /**
     * 单线程帧回调统一分发：从 frameChannel 读取 (frameIndex, file) 后切换到主线程回调 onFrameReady。
     */
    private suspend fun dispatchFrameCallbacks() {
        // The loop suspends until an item arrives and ends once the channel is closed and drained;
        // withContext waits, so callbacks run one at a time in send order.
        for (pair in frameChannel) {
            withContext(Dispatchers.Main) {
                onFrameReady(pair.first, pair.second)
            }
        }
    }

    /**
     * 寻找目标帧附近最近的已存在帧（用于快速 seekTo 过渡显示）。
     * 以 targetIndex 为中心，距离由近到远（最多 20 以内）查找已存在帧。
     */
    private fun findNearestExistingFile(targetIndex: Int): File? {
        var best: File? = null
        var bestDist = Int.MAX_VALUE
        // Distances 0 to 19 are checked, and fewer for short videos: a 5-frame video checks only 0
        // to 4.
        val searchRadius = minOf(frameCount, 20)
        for (d in 0 until searchRadius) {
            // 先找后方（前进方向），再找前方
            val forwardIdx = targetIndex + d
            if (forwardIdx < frameCount) {
                val file = frameFile(forwardIdx)
                // The forward side is checked first and a later match needs a strictly smaller
                // distance, so with target 30 and both 31 and 29 cached, 31 is returned.
                if (file?.exists() == true
                    && file.length() > 0
                    && d < bestDist
                ) {
                    bestDist = d
                    best = file
                }
            }
            if (d > 0) {
                val backwardIdx = targetIndex - d
                if (backwardIdx >= 0) {
                    val file = frameFile(backwardIdx)
                    if (file?.exists() == true
                        && file.length() > 0
                        && d < bestDist
                    ) {
                        bestDist = d
                        best = file
                    }
                }
            }
            // 当前距离已找到结果即可提前退出
            if (best != null) break
        }
        return best
    }

    /**
     * 帧文件完整路径（统一命名规则：filesDir/video_frame/md5(uri_frame_frameIndex.jpg)）
     */
    private fun framePath(frameIndex: Int): String {
        val uri = videoUriString
        // The name depends only on the uri string and the index, so each frame maps to one stable
        // file across runs.
        val md5 = Md5Utils.md5("${uri}_frame_${frameIndex}.jpg")
        val frameDir = File(Core.context().filesDir, "video_frame")
        if (!frameDir.exists()) frameDir.mkdirs()
        return File(frameDir, md5).absolutePath
    }

    /**
     * 加载 duration 并计算帧数。
     * 远程视频（http 开头）：按时长秒数计算帧数。
     * 本地视频：按时长（毫秒）计算帧数。
     */
    private suspend fun loadDuration() {
        // A null duration becomes 0, which leads to 0 frames for a local video.
        durationMs = extractor.getDuration() ?: 0L

        // The prefix test also matches https.
        isLocal = !videoUriString.startsWith("http")

        // Remote videos pass whole seconds through integer division, so 90500 ms becomes 90; local
        // videos pass milliseconds.
        frameCount = if (!isLocal) {
             FrameSampler.getFrameCountForDuration(durationMs / 1000)
        } else {
            // 本地视频：根据时长计算帧数
            FrameSampler.calculateFrameCount(durationMs)
        }
    }
}
