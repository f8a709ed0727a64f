/*
 * Runs one publish task end to end. Each RecordPublishMedia becomes a PreparedMedia: a live photo
 * is split into a still image and a clip, and a video gets a cover that is either reused or taken
 * from its first frame. Each local Uri is then uploaded through NtesUploader, one after another,
 * and the resulting URLs go out in one post request that returns the new RecordItem. Progress
 * reaches a single callback as an integer, 1 to 10 while preparing and 10 to 90 while uploading,
 * weighted by file size through ProgressAggregator. The uploadTaskIds map links a publish task to
 * its running upload so cancel() can stop it, and temp files are deleted after their upload or
 * when uploading ends, whatever the outcome.
 */
package com.netease.community.modules.record.publish.executor

import android.net.Uri
import android.webkit.URLUtil
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.livephoto.NtesLivePhotoUtils
import com.netease.community.modules.publish.frame.VideoFrameExtractor
import com.netease.community.modules.record.data.RecordLocation
import com.netease.community.modules.record.list.RecordItem
import com.netease.community.modules.record.list.RecordVisibleRange
import com.netease.community.modules.record.publish.data.RecordPublishMedia
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.thunderuploader.bean.FileProgress
import app.upload.TaskListener
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import com.netease.newsreader.support.request.bean.NGBaseDataBean
import com.netease.nr.biz.pc.sync.Encrypt
import callback.ActionCallback
import app.community.CommunityDefaultConfig
import app.io.FileUtil
import app.util3.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.res.executeForResult
import app.res.toOkHttpRequest
import app.request2.RequestDefine
import request.helpers.ResponseCodeChecker
import recordpublish.PublishTask
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.roundToInt

/**
 * 执行单个发布任务的完整上传 + 发布流程：
 * 1. 准备媒体（视频封面抽帧、live photo 拆分），并统计上传进度；
 * 2. 上传图片和视频；
 * 3. 调用生活圈发布接口；
 * 4. 以 Result 返回发布结果。
 */
internal class RecordPublishExecutor : RecordPublisher {

    companion object {
        private const val TAG = "RecordPublishExecutor"
    }

    /**
     * 发布任务 ID -> 上传 SDK 返回的上传任务 ID，用于 cancel() 时取消正在进行的上传。
     */
    private val uploadTaskIds = ConcurrentHashMap<String, String>()

    /**
     * Runs both phases on Dispatchers.IO, including the blocking publish request, and wraps them
     * in runCatching. A preparation, upload or server failure therefore comes back as
     * Result.failure instead of being thrown, and publishing starts only after every upload has
     * returned a URL.
     */
    override suspend fun execute(
        task: PublishTask,
        onProgress: (Int) -> Unit
    ): Result<RecordItem> = withContext(Dispatchers.IO) {
        runCatching {
            val uploadResult = uploadMediaBeforePublish(task, onProgress)
            publishRecord(task, uploadResult)
        }
    }

    /**
     * Takes the entry out of the map and asks NtesUploader to cancel that upload ID; nothing
     * happens if the task has no stored upload or the ID is blank. This call does not cancel the
     * coroutine running execute().
     */
    override fun cancel(taskId: String) {
        uploadTaskIds.remove(taskId)?.takeIf { it.isNotBlank() }?.let { uploadTaskId ->
            NtesUploader.getInstance().cancel(uploadTaskId)
            NTLog.i(TAG, "cancel upload: taskId=$taskId, uploadTaskId=$uploadTaskId")
        }
    }


    /**
     * 准备媒体后逐个上传，结束后（无论成功或失败）清理临时文件。
     */
    private suspend fun uploadMediaBeforePublish(
        task: PublishTask,
        onProgress: (Int) -> Unit
    ): UploadResult {
        NTLog.d(TAG, "uploadMediaBeforePublish start: taskId=${task.taskId}")
        // Temp files share one cache folder; each name carries a random UUID so files from
        // different items or tasks don't collide.
        val tempDir = getTempDir()

        // 媒体准备：视频封面抽帧、live photo 拆解，以及整套上传进度单元的基础信息
        val preparedMediaList = prepareMediaList(task.mediaList, tempDir, onProgress)
        // Snapshot of temp files to clean up; a file leaves the set when it is deleted early, and
        // the finally block deletes whatever remains.
        val tempFiles = collectTempFiles(preparedMediaList)
        // Uses the same UploadUnit objects stored in each PreparedMedia, so the total here matches
        // the bytes later added as each upload finishes.
        val progressAggregator = ProgressAggregator(collectUploadUnits(preparedMediaList), onProgress)

        val imageList = mutableListOf<UploadImageInfo>()
        var videoUrl: String? = null
        var coverUrl: String? = null

        // 上传阶段的进度统一由 progressAggregator 汇总
        progressAggregator.reportStarted()


        // The try begins only after preparation: if prepareMediaList throws, it has already
        // removed its own temp files and this finally is not reached.
        try {
            preparedMediaList.forEachIndexed { index, preparedMedia ->
                currentCoroutineContext().ensureActive()// 循环检查任务会不会被取消

                when (preparedMedia) {
                    is PreparedMedia.Image -> {
                        NTLog.d(TAG, "upload image start: taskId=${task.taskId}, index=$index")
                        val imageUrl = uploadPreparedUri(
                            taskId = task.taskId,
                            uri = preparedMedia.uri,
                            uploadUnit = preparedMedia.imageUploadUnit,
                            progressAggregator = progressAggregator
                        )
                        NTLog.d(TAG, "upload image finish: taskId=${task.taskId}, index=$index")
                        // imageList keeps media order, with plain images and live photos mixed in
                        // the order they appear.
                        imageList += UploadImageInfo(imageUrl, preparedMedia.width, preparedMedia.height)
                    }

                    is PreparedMedia.LivePhoto -> {
                        NTLog.d(TAG, "upload livePhoto start: taskId=${task.taskId}, index=$index")
                        // 图片部分用于生活圈接口的 images.url
                        val imageUrl = uploadPreparedUri(
                            taskId = task.taskId,
                            uri = preparedMedia.imageUri,
                            uploadUnit = preparedMedia.imageUploadUnit,
                            progressAggregator = progressAggregator
                        )
                        // Deleted as soon as its upload returns; deleteTempFile also drops it from
                        // tempFiles so the finally block skips it.
                        deleteTempFile(preparedMedia.imageTempFile, tempFiles)

                        // live photo 的视频部分通过 images.videoUrl 跟随图片一起发布
                        val liveVideoUrl = uploadPreparedUri(
                            taskId = task.taskId,
                            uri = preparedMedia.videoUri,
                            uploadUnit = preparedMedia.videoUploadUnit,
                            progressAggregator = progressAggregator
                        )
                        deleteTempFile(preparedMedia.videoTempFile, tempFiles)
                        NTLog.d(TAG, "upload livePhoto finish: taskId=${task.taskId}, index=$index")
                        imageList += UploadImageInfo(imageUrl, preparedMedia.width, preparedMedia.height, liveVideoUrl)
                    }

                    is PreparedMedia.Video -> {
                        NTLog.d(TAG, "upload video start: taskId=${task.taskId}, index=$index")
                        // 有多个视频时以最后一个视频作为最终发布结果
                        videoUrl = uploadPreparedUri(
                            taskId = task.taskId,
                            uri = preparedMedia.videoUri,
                            uploadUnit = preparedMedia.videoUploadUnit,
                            progressAggregator = progressAggregator
                        )
                        // The cover goes up after the video, so a failed video upload means the
                        // cover is never sent.
                        coverUrl = uploadPreparedUri(
                            taskId = task.taskId,
                            uri = preparedMedia.coverUri,
                            uploadUnit = preparedMedia.coverUploadUnit,
                            progressAggregator = progressAggregator
                        )
                        preparedMedia.tempCoverFile?.let { deleteTempFile(it, tempFiles) }
                        NTLog.d(TAG, "upload video finish: taskId=${task.taskId}, index=$index")
                    }
                }
            }

            // Sets the bar to 90 even when null units or rounding left it lower; 90 is the upper
            // clamp of reportProgress.
            progressAggregator.reportFinished()
            NTLog.d(TAG, "uploadMediaBeforePublish finish: taskId=${task.taskId}")
            return UploadResult(
                images = imageList,
                videoUrl = videoUrl,
                videoCoverUrl = coverUrl
            )
        } finally {
            // Runs on success, failure and cancellation; each delete is wrapped so one failing
            // file neither stops the rest nor replaces the original exception.
            tempFiles.forEach { file ->
                runCatching { if (file.exists()) file.delete() }
            }
        }
    }

    /**
     * 上传单个 Uri，上传过程中的进度汇总到 progressAggregator，完成后计入已上传字节。
     */
    private suspend fun uploadPreparedUri(
        taskId: String,
        uri: Uri,
        uploadUnit: UploadUnit?,
        progressAggregator: ProgressAggregator
    ): String {
        // SDK progress is passed along with the unit so it is scaled to that unit's share; once
        // the upload returns, the unit's full size joins the finished bytes. A null unit (network
        // URL) leaves progress unchanged.
        val onUploadProgress = ActionCallback<Long, Long, Unit> { taskUploadSize, taskTotalSize ->
            progressAggregator.reportTaskProgress(uploadUnit, taskUploadSize, taskTotalSize)
        }
        return uploadUriIfNeeded(taskId, uri, onUploadProgress).also {
            progressAggregator.addUploadUnit(uploadUnit)
        }
    }

    /**
     * 网络地址直接返回；本地 Uri 上传后返回结果地址，结果为空时抛出异常。
     */ 
    private suspend fun uploadUriIfNeeded(
        taskId: String,
        uri: Uri,
        onUploadProgress: ActionCallback<Long, Long, Unit>
    ): String {
        val value = uri.toString()
        // Remote addresses, such as a reused http cover, come back as they are, with no upload and
        // no entry in uploadTaskIds.
        if (URLUtil.isNetworkUrl(value)) {
            return value
        }

        // Only one Uri is sent per call, so the first URL belongs to it; an empty or blank result
        // raises IllegalStateException through error().
        val urls = uploadWithNtesUploader(taskId, listOf(uri), onUploadProgress)
        return urls.firstOrNull().orEmpty().takeIf { it.isNotBlank() }
            ?: error("upload result url is empty")
    }

    /**
     * 通过 NtesUploader 发起上传并挂起等待回调结果；协程取消时同步取消上传任务。
     */
    private suspend fun uploadWithNtesUploader(
        taskId: String,
        uris: List<Uri>,
        onUploadProgress: ActionCallback<Long, Long, Unit>
    ): List<String> = suspendCancellableCoroutine { continuation ->
        val uploadTaskId = NtesUploader.getInstance().upload(
            uris,
            CommunityDefaultConfig.getInstance(),
            object : TaskListener() {
                // The SDK passes total first and uploaded second; they are swapped here to the
                // (uploaded, total) order that reportTaskProgress expects.
                override fun onProgress(totalSize: Long, uploadSize: Long, progress: List<FileProgress>?, index: Int) {
                    onUploadProgress.invoke(uploadSize, totalSize)
                }

                // Resumes with the list even when allFileFinish is false, and a null fileResult
                // becomes an empty list, which then fails in uploadUriIfNeeded. The isActive check
                // skips a continuation that was already cancelled or resumed.
                override fun onTaskFinish(allFileFinish: Boolean, fileResult: List<String>?, finishIndex: Int) {
                    val urls = fileResult.orEmpty()
                    uploadTaskIds.remove(taskId)
                    if (continuation.isActive) {
                        continuation.resume(urls)
                    }
                }

                // A null reason becomes the message "upload failed".
                override fun onTaskFailed(reason: String?) {
                    uploadTaskIds.remove(taskId)
                    if (continuation.isActive) {
                        continuation.resumeWithException(IllegalStateException(reason ?: "upload failed"))
                    }
                }
            }
        )

        // 记录上传任务 ID，便于 cancel() 时取消上传
        if (!uploadTaskId.isNullOrBlank()) {
            // Stored before suspending so cancel(taskId) can reach this upload; a later upload of
            // the same task overwrites it.
            uploadTaskIds[taskId] = uploadTaskId
            // On coroutine cancellation the map entry is removed and the SDK upload is stopped
            // with the captured ID.
            continuation.invokeOnCancellation {
                uploadTaskIds.remove(taskId)
                NtesUploader.getInstance().cancel(uploadTaskId)
            }
        } else {
            // A null or blank ID means no upload task was created, so the coroutine fails at once
            // instead of waiting for a listener callback.
            continuation.resumeWithException(IllegalStateException("create upload task failed"))
        }
    }

    private suspend fun prepareMediaList(
        mediaList: List<RecordPublishMedia>,
        tempDir: File,
        onProgress: (Int) -> Unit
    ): List<PreparedMedia> {
        // With nothing to prepare, the preparation phase is reported as complete right away at 10.
        if (mediaList.isEmpty()) {
            onProgress(10)
            return emptyList()
        }

        // 同一个 Uri 可能在多处复用，此处保证同一个 Uri 的进度单元仅生成一份
        val uploadUnitMap = linkedMapOf<String, UploadUnit?>()
        val preparedMediaList = mutableListOf<PreparedMedia>()
        try {
            mediaList.forEachIndexed { index, media ->
                currentCoroutineContext().ensureActive()
                NTLog.d(TAG, "prepare media: index=$index, isVideo=${media.isVideo}, isLivePhoto=${media.isLivePhoto}")
                // 准备阶段按形式区分为普通图片、live photo、视频，进度单元按原始媒体文件大小计算
                preparedMediaList.add(
                    prepareSingleMedia(
                        media = media,
                        tempDir = tempDir,
                        resolveUnit = { uri -> uploadUnitMap.getOrPut(uri.toString()) { createUploadUnit(uri) } }
                    )
                )
                // Maps the prepared count onto 1 to 10: with 3 items, index 0 gives 1 + round(1/3
                // * 9) = 4, index 1 gives 7, index 2 gives 10.
                val progress = 1 + (((index + 1f) / mediaList.size) * 9).roundToInt()
                onProgress(progress.coerceIn(1, 10))
            }
        } catch (e: Throwable) {
            // Temp files of items already prepared are removed before the failure or
            // cancellation propagates.
            collectTempFiles(preparedMediaList).forEach { file ->
                runCatching { if (file.exists()) file.delete() }
            }
            // Rethrown unchanged so execute() reports the original error or cancellation.
            throw e
        }
        return preparedMediaList
    }

    /**
     * 单个原始媒体文件，可能引出为多个上传资源
     */
    private suspend fun prepareSingleMedia(
        media: RecordPublishMedia,
        tempDir: File,
        resolveUnit: (Uri) -> UploadUnit?,
    ): PreparedMedia {
        // Live photo is tested before isVideo, so media flagged as both is handled as a live
        // photo.
        if (media.isLivePhoto) {
            // live photo 由 1 个原始媒体展开成 2 个上传资源：静态图 + 视频片段
            val livePhotoInfo = checkNotNull(media.livePhotoInfo) { "live photo info is missing" }
            // Target paths handed to the extractor; the files it returns, not these, are what get
            // uploaded and cleaned up.
            val imageTempFile = File(tempDir, "live_${UUID.randomUUID()}.jpg")
            val videoTempFile = File(tempDir, "live_${UUID.randomUUID()}.mp4")
            val (tempImageFile, tempVideoFile) = NtesLivePhotoUtils.extractLivePhoto(
                livePhotoInfo,
                imageTempFile.absolutePath,
                videoTempFile.absolutePath
            )
            // Either half missing throws IllegalStateException, which prepareMediaList answers
            // with cleanup and a rethrow.
            val extractedImageFile = checkNotNull(tempImageFile) { "extract live image failed" }
            val extractedVideoFile = checkNotNull(tempVideoFile) { "extract live video failed" }

            val imageUri = extractedImageFile.toUri()
            val videoUri = extractedVideoFile.toUri()
            return PreparedMedia.LivePhoto(
                imageUri = imageUri,
                videoUri = videoUri,
                imageTempFile = extractedImageFile,
                videoTempFile = extractedVideoFile,
                width = media.width,
                height = media.height,
                imageUploadUnit = resolveUnit(imageUri),
                videoUploadUnit = resolveUnit(videoUri)
            )
        }

        // A video keeps its own Uri; only the cover may be a temp file.
        if (media.isVideo) {
            // 视频准备过程需要先确保封面可用：优先复用原始封面，否则本地抽首帧
            val coverResult = ensureVideoCover(media, tempDir)
            return PreparedMedia.Video(
                videoUri = media.uri,
                coverUri = coverResult.coverUri,
                tempCoverFile = coverResult.tempCoverFile,
                videoUploadUnit = resolveUnit(media.uri),
                coverUploadUnit = resolveUnit(coverResult.coverUri)
            )
        }

        // 普通图片的上传单元即原始 Uri 本身
        return PreparedMedia.Image(
            uri = media.uri,
            width = media.width,
            height = media.height,
            imageUploadUnit = resolveUnit(media.uri)
        )
    }

    /**
     * Builds the body that publishRecord sends. A missing caption becomes an empty string and an
     * empty image list becomes null rather than an empty array. visibleRange is always PRIVATE,
     * captureTime is dropped when dateTaken is null or not positive, and poi is dropped when
     * location is null or every field is blank after trimming.
     */
    private fun buildPublishRequest(
        task: PublishTask,
        uploadResult: UploadResult
    ): RecordAddRequest {
        return RecordAddRequest(
            content = task.caption.orEmpty(),
            images = uploadResult.images
                .takeIf { it.isNotEmpty() }
                ?.map {
                    RecordAddImage(
                        url = it.url,
                        width = it.width,
                        height = it.height,
                        videoUrl = it.videoUrl
                    )
                },
            video = uploadResult.videoUrl,
            videoCover = uploadResult.videoCoverUrl,
            visibleRange = RecordVisibleRange.PRIVATE.value,
            captureTime = task.dateTaken?.takeIf { it > 0 },
            poi = task.location.toAddPoi(),
            ibc = "communityandroid"
        )
    }


    /**
     * 调用生活圈发布接口，用上传得到的图片、视频地址创建记录，并返回新记录。
     */
    private fun publishRecord(
        task: PublishTask,
        uploadResult: UploadResult
    ): RecordItem {
        NTLog.i(TAG, "publishRecord request start: taskId=${task.taskId}")
        val request = buildPublishRequest(task, uploadResult)
        val originJson = JsonUtils.toJsonWithAdapters(request)
        NTLog.d(TAG, "publishRecord: originJson=$originJson")
        // The request is serialized with JsonUtils, passed through Encrypt.getEncryptedParams and
        // sent by a blocking call, which runs on the IO dispatcher set by execute().
        val params = Encrypt.getEncryptedParams(originJson)
        val response = RequestDefine.postRecordLifeMomentAdd(params).toOkHttpRequest().executeForResult { json ->
            JsonUtils.fromJsonToken(json, object : TypeToken<NGBaseDataBean<RecordItem>>() {})
        }.getOrThrow()
        // getOrThrow has already rethrown network or parse failures; a parsed response with a
        // failing code or no data becomes IllegalStateException below, carrying the server msg
        // when present.
        if (ResponseCodeChecker.isSuccessNgCode(response) && response?.data != null) {
            NTLog.i(TAG, "publishRecord request success: taskId=${task.taskId}, recordId=${response.data?.docid}")
            return response.data
        }
        NTLog.w(TAG, "publishRecord request failed: taskId=${task.taskId}, msg=${response?.msg}")
        throw IllegalStateException(response?.msg ?: "record publish failed")
    }

    /**
     * 收集发布结束后需要清理的临时文件：live photo 拆出的图片和视频、抽帧生成的视频封面
     */
    private fun collectTempFiles(preparedMediaList: List<PreparedMedia>): MutableSet<File> {
        // The linked set keeps order and ignores duplicates; plain images add nothing because they
        // are uploaded from their original Uri.
        val tempFiles = linkedSetOf<File>()
        preparedMediaList.forEach { preparedMedia ->
            when (preparedMedia) {
                is PreparedMedia.LivePhoto -> {
                    tempFiles += preparedMedia.imageTempFile
                    tempFiles += preparedMedia.videoTempFile
                }

                is PreparedMedia.Video -> {
                    preparedMedia.tempCoverFile?.let { tempFiles += it }
                }

                is PreparedMedia.Image -> Unit
            }
        }
        return tempFiles
    }

    /**
     * 收集所有上传单元，用于按字节计算整体上传进度
     */
    private fun collectUploadUnits(preparedMediaList: List<PreparedMedia>): List<UploadUnit> {
        // One entry per occurrence: a Uri used twice shares one UploadUnit but is counted twice,
        // which matches the two addUploadUnit calls it will receive. Null units for network URLs
        // are skipped.
        val units = mutableListOf<UploadUnit>()
        preparedMediaList.forEach { preparedMedia ->
            when (preparedMedia) {
                is PreparedMedia.Image -> preparedMedia.imageUploadUnit?.let { units += it }
                is PreparedMedia.LivePhoto -> {
                    preparedMedia.imageUploadUnit?.let { units += it }
                    preparedMedia.videoUploadUnit?.let { units += it }
                }

                is PreparedMedia.Video -> {
                    preparedMedia.videoUploadUnit?.let { units += it }
                    preparedMedia.coverUploadUnit?.let { units += it }
                }
            }
        }
        return units
    }

    /**
     * 本地 Uri 按文件大小生成进度单元；网络地址无需上传，返回 null
     */
    private fun createUploadUnit(uri: Uri): UploadUnit? {
        // A local Uri whose size can't be read gets sizeBytes 1, so it still has a weight and
        // never makes the total zero.
        if (URLUtil.isNetworkUrl(uri.toString())) return null
        val sizeBytes = getUriLength(uri).coerceAtLeast(1L)
        return UploadUnit(sizeBytes = sizeBytes)
    }

    /**
     * Removing the file from the set before deleting keeps the finally block from trying again;
     * delete errors are ignored.
     */
    private fun deleteTempFile(file: File, tempFilesForCleanup: MutableSet<File>) {
        tempFilesForCleanup.remove(file)
        runCatching {
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun getTempDir(): File {
        return File(App.getInstance().cacheDir, "record_publish").apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * Tries the asset descriptor length, then its statSize when that length isn't positive, then
     * the length of a File built from uri.path. Any exception in the first step counts as 0, and 0
     * is returned when no step yields a positive size.
     */
    private fun getUriLength(uri: Uri): Long {
        val contentResolver = App.getInstance().contentResolver
        val length = runCatching {
            contentResolver.openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                val assetLength = descriptor.length
                if (assetLength > 0L) assetLength else (descriptor.parcelFileDescriptor?.statSize ?: 0L)
            } ?: 0L
        }.getOrDefault(0L)
        if (length > 0L) return length

        val uriPath = uri.path
        if (!uriPath.isNullOrBlank()) {
            val fileLength = File(uriPath).length()
            if (fileLength > 0L) return fileLength
        }
        return 0L
    }

    /**
     * FileUtil.toUri is tried first, and Uri.fromFile is used when it returns null.
     */
    private fun File.toUri(): Uri = FileUtil.toUri(this) ?: Uri.fromFile(this)

    /**
     * True for network URLs or when FileUtil.canOpenUri accepts the Uri; ensureVideoCover uses it
     * to decide whether the existing cover is reused.
     */
    private val Uri.isRemoteUri: Boolean
        get() = URLUtil.isNetworkUrl(toString()) || FileUtil.canOpenUri(this)

    private fun ensureVideoCover(
        media: RecordPublishMedia,
        tempDir: File
    ): CoverResult {
        val cover = media.coverUri
        val fallbackCover = cover

        // 已有可用封面时直接复用，避免多余抽帧
        if (fallbackCover != null && fallbackCover.isRemoteUri) {
            NTLog.d(TAG, "ensureVideoCover use existing cover")
            return CoverResult(coverUri = fallbackCover, tempCoverFile = null)
        }

        // 否则从视频本身抽第一帧生成 jpg 封面
        NTLog.d(TAG, "ensureVideoCover extract first frame")
        // The frame at time 0 is written here and returned as tempCoverFile, so it is deleted once
        // uploaded.
        val coverFile = File(tempDir, "video_cover_${UUID.randomUUID()}.jpg")
        val extractor = VideoFrameExtractor(media.uri)
        return try {
            // 首帧图片写入指定文件
            val result = extractor.extractFrame(0L, coverFile.absolutePath)
                ?: error("extract video first frame failed")
            CoverResult(
                coverUri = result.toUri(),
                tempCoverFile = result
            )
        } finally {
            // Released whether extraction succeeds, returns null or throws.
            extractor.release()
        }
    }

    /**
     * Byte weight of one upload; createUploadUnit always makes it at least 1.
     */
    private data class UploadUnit(
        val sizeBytes: Long
    )

    /**
     * 视频封面 Uri，以及抽帧生成的临时封面文件（复用已有封面时为 null）
     */
    private data class CoverResult(
        val coverUri: Uri,
        val tempCoverFile: File?
    )

    /**
     * images lists plain and live-photo images in media order; videoUrl and videoCoverUrl are null
     * when the task has no video.
     */
    private data class UploadResult(
        val images: List<UploadImageInfo>,
        val videoUrl: String?,
        val videoCoverUrl: String?
    )

    /**
     * 上传进度聚合器
     * 内部维护 totalBytes 即所有上传单元的总字节数
     */
    private class ProgressAggregator(
        uploadUnits: List<UploadUnit>,
        private val onProgress: (Int) -> Unit
    ) {

        /**
         * Floored at 1 so reportProgress never divides by zero; with no units, as when every Uri
         * is a network URL, the bar shows 10 and then 90.
         */
        private val totalBytes = uploadUnits.sumOf { it.sizeBytes }.coerceAtLeast(1L)
        /**
         * Bytes of finished uploads only; in-flight progress is added on top each time without
         * being stored.
         */
        private var uploadedBytes = 0L

        fun reportStarted() {
            reportProgress(uploadedBytes)
        }

        fun reportFinished() {
            reportProgress(totalBytes)
        }

        fun addUploadUnit(uploadUnit: UploadUnit?) {
            if (uploadUnit == null) return
            // Capped at totalBytes so the finished count never overshoots.
            uploadedBytes = (uploadedBytes + uploadUnit.sizeBytes).coerceAtMost(totalBytes)
            reportProgress(uploadedBytes)
        }


        /**
         * 回调上传中的进度
         * 根据图片或视频的上传进度 taskUploadSize / taskTotalSize 和归属的上传资源单位 UploadUnit
         * 限制每个上传资源的大小，然后累积加上 uploadedBytes 进度回调给 UI 进度条
         */
        fun reportTaskProgress(uploadUnit: UploadUnit?, taskUploadSize: Long, taskTotalSize: Long) {
            if (uploadUnit == null) return

            // Example: unit of 400 bytes, SDK reports 50 of 200, so the ratio is 0.25 and the
            // scaled size is 100. With 300 bytes already done out of 1000, reportProgress(400)
            // gives 10 + round(0.4 * 80) = 42. A zero or negative SDK total falls back to the unit
            // size as denominator.
            val unitTotal = if (taskTotalSize > 0) taskTotalSize else uploadUnit.sizeBytes
            val safeUnitTotal = unitTotal.coerceAtLeast(1L)
            val safeUploadSize = taskUploadSize.coerceIn(0L, safeUnitTotal)
            val scaledUploadSize = if (uploadUnit.sizeBytes > 0) {
                ((safeUploadSize.toDouble() / safeUnitTotal.toDouble()) * uploadUnit.sizeBytes)
                    .roundToInt()
                    .toLong()
            } else {
                0L
            }.coerceIn(0L, uploadUnit.sizeBytes)
            reportProgress(uploadedBytes + scaledUploadSize)
        }

        /**
         * 限制进度条范围：[10, 90]
         */
        private fun reportProgress(uploaded: Long) {
            // Example: 250 of 1000 bytes gives 10 + round(0.25 * 80) = 30.
            val progress = 10 + ((uploaded.toDouble() / totalBytes.toDouble()) * 80).roundToInt()
            onProgress(progress.coerceIn(10, 90))
        }
    }

    /**
     * Sealed, so each when over prepared media must handle Image, Video and LivePhoto.
     */
    private sealed class PreparedMedia {

        data class Image(
            val uri: Uri,
            val width: Int,
            val height: Int,
            val imageUploadUnit: UploadUnit?
        ) : PreparedMedia()

        /**
         * tempCoverFile is null when an existing cover is reused; a unit is null when its Uri is a
         * network URL.
         */
        data class Video(
            val videoUri: Uri,
            val coverUri: Uri,
            val tempCoverFile: File?,
            val videoUploadUnit: UploadUnit?,
            val coverUploadUnit: UploadUnit?
        ) : PreparedMedia()

        /**
         * Both files come from extraction and are temp files; width and height are the original
         * media's and travel with the still image.
         */
        data class LivePhoto(
            val imageUri: Uri,
            val videoUri: Uri,
            val imageTempFile: File,
            val videoTempFile: File,
            val width: Int,
            val height: Int,
            val imageUploadUnit: UploadUnit?,
            val videoUploadUnit: UploadUnit?
        ) : PreparedMedia()
    }

    /**
     * videoUrl is set only for live photos and is copied into RecordAddImage.videoUrl.
     */
    private data class UploadImageInfo(
        val url: String,
        val width: Int,
        val height: Int,
        val videoUrl: String? = null
    )

    private data class RecordAddRequest(
        val content: String,
        val images: List<RecordAddImage>? = null,
        val video: String? = null,
        val videoCover: String? = null,
        val visibleRange: Int,
        val captureTime: Long? = null,
        val poi: RecordAddPoi? = null,
        val ibc: String
    ) : IPatchBean, IGsonBean

    private data class RecordAddImage(
        val url: String,
        val width: Int,
        val height: Int,
        val videoUrl: String? = null
    ) : IPatchBean, IGsonBean

    private data class RecordAddPoi(
        val poiName: String? = null,
        val country: String? = null,
        val pname: String? = null,
        val cityname: String? = null,
        val adname: String? = null,
        val address: String? = null
    ) : IPatchBean, IGsonBean {

        /**
         * Blank counts as empty, so a location holding only whitespace yields no POI.
         */
        fun hasAnyField(): Boolean {
            return !poiName.isNullOrBlank() ||
                !country.isNullOrBlank() ||
                !pname.isNullOrBlank() ||
                !cityname.isNullOrBlank() ||
                !adname.isNullOrBlank() ||
                !address.isNullOrBlank()
        }
    }

    /**
     * Maps province, city, district and street onto pname, cityname, adname and address; values
     * that are empty after trimming become null.
     */
    private fun RecordLocation?.toAddPoi(): RecordAddPoi? {
        val source = this ?: return null
        val poi = RecordAddPoi(
            poiName = source.poiName?.trim()?.ifEmpty { null },
            country = source.country?.trim()?.ifEmpty { null },
            pname = source.province?.trim()?.ifEmpty { null },
            cityname = source.city?.trim()?.ifEmpty { null },
            adname = source.district?.trim()?.ifEmpty { null },
            address = source.street?.trim()?.ifEmpty { null }
        )
        return if (poi.hasAnyField()) poi else null
    }
}
