/*
 * Queues video downloads by id and runs them one at a time: each is streamed into the app cache,
 * saved to the album, and then the cache file is deleted. download() records a Queuing task and
 * sends its id into an unlimited channel. The init consumer takes ids in order, acquires the
 * single-permit semaphore and launches processTask. Every progress or status change replaces the
 * map entry with a copy and publishes a snapshot to tasksFlow, which observerTask turns into one
 * shared flow per id. Finished or failed tasks leave the map five seconds later, and canceled ones
 * leave at once.
 */
package com.netease.community.modules.video.download

import app.res.md5
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.modules.video.download.DownloadStatus.Canceled
import com.netease.community.modules.video.download.DownloadStatus.Downloading
import com.netease.community.modules.video.download.DownloadStatus.Failed
import com.netease.community.modules.video.download.DownloadStatus.Finish
import com.netease.community.modules.video.download.DownloadStatus.Queuing
import com.netease.community.utils.MediaDownloadHelper
import com.netease.newsreader.common.album.util.AlbumSaveUtils
import com.netease.newsreader.common.base.view.ToastUtils
import http.DownloadHttpClient
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.sync.Semaphore
import okhttp3.Request

object VideoDownloadManager {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope, and the handler only logs
     * uncaught errors.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob() + CoroutineExceptionHandler { _, e ->
        NTLog.i("VideoDownloadManager", "task error: ${e.message}")
    })

    /**
     * Entries are replaced through copy() on each update rather than edited in place; only job is
     * assigned directly.
     */
    private val tasks = ConcurrentHashMap<String, DownloadTask>()

    /**
     * Every writer changes tasks first and then publishes tasks.toMap(), so collectors always get
     * an immutable snapshot.
     */
    private val tasksFlow = MutableStateFlow<Map<String, DownloadTask>>(emptyMap())

    /**
     * Whether an id is present here also decides whether processTask shows a toast.
     */
    private val observers = ConcurrentHashMap<String, SharedFlow<DownloadTask?>>()

    /**
     * UNLIMITED capacity means send() in download() never suspends.
     */
    private val queue = Channel<String>(Channel.UNLIMITED)

    // downloads run one at a time
    private val semaphore = Semaphore(1)

    private val httpClient by lazy { DownloadHttpClient() }

    /**
     * execute() blocks the calling coroutine's thread. Cancelling the coroutine cancels the OkHttp
     * call, so execute or read throws and the catch handles it. Any failure yields null.
     */
    private suspend fun downloadToFile(task: DownloadTask): File? = suspendCancellableCoroutine { continuation ->
        val file = File(getDownloadDir(), buildFileName(task.url))
        val request = Request.Builder().url(task.url).build()
        val requestCall = httpClient.client.newCall(request)
        continuation.invokeOnCancellation {
            requestCall.cancel()
        }
        try {
            requestCall.execute().use { response ->
                val responseBody = response.body ?: throw IOException("body is null")
                val totalLength = responseBody.contentLength()
                // An unknown length (-1) is rejected as well as 0, because progress divides by it.
                if (totalLength <= 0) {
                    throw IOException("content length is 0")
                }
                file.outputStream().use { fos ->
                    responseBody.byteStream().use { inputStream ->
                        val buffer = ByteArray(16 * 1024)
                        var bytesRead: Int
                        var read = 0L
                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            fos.write(buffer, 0, bytesRead)
                            read += bytesRead
                            // For example, after 16384 bytes of a 65536-byte body the progress is
                            // 0.25, which updateProgress stores as 25.
                            val progress = read.toFloat() / totalLength
                            updateProgress(task, progress)
                        }
                    }
                }
                continuation.resume(file)
            }
        } catch (e: Throwable) {
            NTLog.i("VideoDownloadManager", "download from net error: ${e.message}")
            // Deletes the partial file so a failed attempt leaves nothing in the cache.
            if (file.exists()) file.delete()
            continuation.resume(null)
        }
    }

    private fun buildFileName(url: String): String {
        val hash = url.md5()
        // The nanoTime prefix keeps two downloads of the same url from writing to the same file.
        return "${System.nanoTime()}_$hash.mp4"
    }

    private fun getDownloadDir(): File {
        val context = Core.context()
        val dir = File(context.cacheDir, "video_download")
        dir.mkdirs()
        return dir
    }

    init {
        scope.launch {
            for (taskId in queue) {
                // The permit is acquired before launching, so the loop stops taking ids until the
                // running task releases it.
                semaphore.acquire()
                scope.launch {
                    try {
                        processTask(taskId)
                    } finally {
                        semaphore.release()
                    }
                }
            }
        }
    }

    private suspend fun processTask(taskId: String) {
        val task = tasks[taskId]
        // The id is missing when the task was canceled while it was still queued.
        if (task == null) {
            NTLog.d("VideoDownloadManager", "任务已经移除, 跳过: $taskId")
            return
        }
        if (task.status != Queuing) {
            NTLog.d("VideoDownloadManager", "任务已被处理，跳过：taskId=${task.id}，status=${task.status}")
            return
        }
        // processTask stores its own job so that cancel() can stop an active download.
        task.job = coroutineContext.job
        updateTaskStatus(task, Downloading)
        NTLog.d("VideoDownloadManager", "开始处理任务：${task.id}")

        var success = false
        try {
            // Without enough space, success stays false and the task ends as Failed.
            if (MediaDownloadHelper.hasEnoughSpace()) {
                val videoFile = downloadToFile(task)
                if (videoFile?.exists() == true) {
                    AlbumSaveUtils.saveVideo(Core.context(), videoFile)
                    videoFile.delete()
                    success = true
                }
            }
            updateTaskStatus(task, if (success) Finish else Failed)
            NTLog.d("VideoDownloadManager", "任务完成：${task.id}, success = $success")
            // The toast check runs on Main after 200 ms.
            withContext(Dispatchers.Main) {
                delay(200)
                // only toast when nobody is observing this task
                if (!observers.containsKey(taskId)) {
                    ToastUtils.showToast(Core.context(), if (success) "保存成功" else "保存失败，请重新尝试")
                }
            }
        } catch (_: CancellationException) {
            // Canceled status makes updateTaskStatus drop the entry right away.
            NTLog.d("VideoDownloadManager", "当前执行任务被取消：${task.id}")
            updateTaskStatus(task, Canceled)
        }
    }

    private fun updateProgress(task: DownloadTask, progress: Float) {
        val currentTask = tasks[task.id] ?: return
        // Progress is stored as a whole percent from 0 to 100.
        tasks[task.id] = currentTask.copy(progress = (100 * progress).toInt())
        tasksFlow.value = tasks.toMap()
        NTLog.d("VideoDownloadManager", "进度更新：${task.id}, progress = $progress")
    }

    private fun updateTaskStatus(task: DownloadTask, status: DownloadStatus) {
        val currentTask = tasks[task.id] ?: return
        tasks[task.id] = currentTask.copy(status = status)
        tasksFlow.value = tasks.toMap()
        NTLog.d("VideoDownloadManager", "状态更新：${task.id}, status = $status")
        when (status) {
            Canceled -> {
                // The entry is removed without republishing, so the last snapshot still shows
                // Canceled until the next update.
                tasks.remove(currentTask.id)
            }

            Finish, Failed -> {
                scope.launch {
                    // After the delay, the status is checked again so that an entry re-queued
                    // under the same id is not removed.
                    delay(5000)
                    tasks[task.id]?.also {
                        if (it.status == Finish || it.status == Failed) {
                            tasks.remove(task.id)
                            tasksFlow.value = tasks.toMap()
                            NTLog.d("VideoDownloadManager", "任务移除：${task.id}")
                        }
                    }
                }
            }

            else -> {}
        }
    }

    fun cancel(id: String) {
        scope.launch {
            val task = tasks[id]
            if (task != null) {
                when (task.status) {
                    // A still-queued task has no job yet, because job is only set in processTask.
                    // Marking it Canceled removes it, and processTask later skips that id.
                    Queuing, Downloading -> {
                        task.job?.cancel()
                    }

                    else -> {}
                }
                updateTaskStatus(task, Canceled)
                NTLog.d("VideoDownloadManager", "任务取消：${task.id}")
            }
        }
    }

    fun download(id: String, url: String?) {
        if (id.isEmpty() || url.isNullOrEmpty()) {
            return
        }
        scope.launch {
            // While the id is queued or downloading, a repeat call does nothing. Finished or
            // failed entries are overwritten.
            if (isQueuedOrDownloading(id)) {
                return@launch
            }
            val task = DownloadTask(id, url, Queuing, 0)
            tasks[task.id] = task
            tasksFlow.value = tasks.toMap()
            queue.send(task.id)
            NTLog.d("VideoDownloadManager", "任务加入队列：${task.id}")
        }
    }

    fun isQueuedOrDownloading(id: String): Boolean {
        val task = tasks[id] ?: return false
        return task.status == Queuing || task.status == Downloading
    }

    //监听任务状态变化
    fun observerTask(id: String): Flow<DownloadTask?> {
        // The flow is cached per id so concurrent collectors share one upstream and replay the
        // last value.
        return observers[id] ?: kotlin.run {
            val observeFlow = tasksFlow.map { it[id] }
            .catch { observers.remove(id) }
            .onCompletion { observers.remove(id) }
            .shareIn(scope, SharingStarted.WhileSubscribed(), 1)
            // putIfAbsent handles a race between two callers: the first stored flow wins and both
            // get it.
            observers.putIfAbsent(id, observeFlow) ?: observeFlow
        }
    }
}
