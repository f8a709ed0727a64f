/*
 * Manages group-chat file uploads and downloads as stored transfer tasks. It exposes the upload
 * and download lists as LiveData and sends progress, success and failure to per-task callbacks and
 * to global listeners. Each public start first goes through NetworkTransferDialog.requireConfirm.
 * It then inserts a task row and fills the per-taskId maps that the notify and record methods
 * read. Uploads go through NtesUploader and are then registered with the group-file endpoint;
 * downloads write a "_temp" file through DownloadManager and rename it when done. On success the
 * code saves an IMFileRecord, notifies, refreshes the lists and only then clears the per-task
 * maps.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.community.App
import com.netease.community.modules.publish.frame.VideoFrameExtractor
import com.netease.community.modules.publish.frame.saveBitmapToFile
import com.netease.newsreader.chat.nim.ChatMessageUtils
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.request.ChatRequestUrls
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileResponseBean
import com.netease.newsreader.chat.session.group.file.list.bean.UploadFileSuccessBean
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat.util.MessageUtils
import com.netease.newsreader.chat_api.bean.biz.InstantMessageType
import com.netease.newsreader.chat_api.bean.socket.InstantMessageBean
import com.netease.newsreader.chat_api.bean.socket.InstantMessageContentBean
import com.netease.newsreader.chat_api.db.IMFileRecord
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.framework.downloader.DownloadManager
import com.netease.newsreader.support.Support
import download.DownloadRequest
import app.stats.report.ReportSink
import app.upload.TaskListener
import com.netease.thunderuploader.bean.FileProgress
import app.chat.model.GroupChatViewModel
import http.NormalHttpClient
import app.res.buildJsonRequest
import app.util3.JsonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject
import request.helpers.ResponseCodeChecker
import transfer.TransferTask
import transfer.UploadFileItem
import storage.GroupFileTransferDbHelper
import chat.file.NetworkTransferDialog
import app.community.CommunityImImageConfig
import app.community.CommunityUploadConfig
import app.community.WorkLifeImFileConfig
import java.io.File
import java.net.URLEncoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** 单例文件传输管理器，支持上传和下载。 */
object GroupFileTransferManager {

    internal const val TAG = "GroupFileTransferManager"

    @Volatile
    private var sizeLimit: Long = 0L

    /* ================= 协程 ================= */

    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block runs when
     * the object is first accessed and registers the listener before the maps declared below are
     * created.
     */
    init {
        // Only the KEY_MESSAGE_ILLEGAL key is subscribed, and the four callback arguments are
        // passed through unchanged to onIllegalMessage, which checks the key again.
        Support.getInstance().getCacheProvider().addListeners(arrayOf("KEY_MESSAGE_ILLEGAL")) { key, code, useless, target ->
            onIllegalMessage(key, code, useless, target)
        }
    }

    /* ================= 依赖 ================= */

    internal val repository: GroupFileTransferDbHelper by lazy { GroupFileTransferDbHelper.getInstance() }

    /** 单任务回调（上传/下载共用任务状态）。 */
    private val callbacks = ConcurrentHashMap<String, GroupFileTaskListener>()

    /** 全局传输状态监听器集合。 */
    private val listeners = mutableListOf<GroupFileTransferListener>()

    /** 任务关联的会话 ID。 */
    internal val conversionIds = ConcurrentHashMap<String, String>() // taskId -> conversionId

    /** 任务关联的文件信息。 */
    internal val fileInfos = ConcurrentHashMap<String, GroupFileInfo>() // taskId -> fileInfo

    /** 任务类型。 */
    internal val transferTypes = ConcurrentHashMap<String, TransferType>() // taskId -> UPLOAD/DOWNLOAD

    /** 任务关联的记录信息。 */
    private val recordInfos = ConcurrentHashMap<String, GroupFileRecordInfo>() // taskId -> recordInfo

    /** 下载任务的目标路径（taskId -> localPath）。 */
    internal val taskPaths = ConcurrentHashMap<String, String>()

    /** 下载任务的临时路径（taskId -> tempPath）。 */
    internal val taskTempPaths = ConcurrentHashMap<String, String>()

    /* ================= 上传/下载任务 LiveData ================= */

    /** 上传任务列表。 */
    private val uploadTasksData = MutableLiveData<List<TransferTask>>()

    /** 上传任务列表 LiveData。 */
    val uploadTasks: LiveData<List<TransferTask>> = uploadTasksData

    /** 下载任务列表。 */
    private val downloadTasksData = MutableLiveData<List<TransferTask>>()

    /** 下载任务列表 LiveData。 */
    val downloadTasks: LiveData<List<TransferTask>> = downloadTasksData

    /**
     * Runs after the maps and LiveData above are initialized. Tasks that the repository treats as
     * interrupted are reset before the first list query, so the first snapshot posted by
     * refreshTaskLists already reflects that reset.
     */
    init {
        // 重置异常中断的任务。
        repository.resetInterruptedTasks()

        // 查询列表
        refreshTaskLists()
    }

    /* ================= 上传 ================= */

    /** uploader 返回的 taskId 与内部 taskId 映射关系。 */
    internal val uploaderTaskIds = ConcurrentHashMap<String, String>() // internal taskId -> uploader taskId

    /**
     * Registers an already uploaded file with the group-file endpoint and returns (result, null)
     * on success or (null, message) on any failure. It makes a blocking HTTP call, and for videos
     * a blocking cover upload, so it is only called from scope coroutines. Name and size come from
     * fileInfo when present, else from the local file. The message is the server's msg, a fixed
     * text when the response is missing, or the exception's message.
     */
    private fun uploadGroupFile(groupId: String, uploadedUrl: String, fileInfo: GroupFileInfo?, localFile: File): Pair<UploadFileSuccessBean?, String?> {
        return try {
            val fileName = fileInfo?.name ?: localFile.name
            val fileSize = fileInfo?.size ?: localFile.length()
            val isImage = ChatMessageUtils.isImageFileName(fileName)
            val isVideo = ChatMessageUtils.isVideoFileName(fileName)
            // Video is tested before image, so a name that both checks accept is sent as
            // fileVideo.
            val imFileType = when {
                isVideo -> InstantMessageContentBean.File.fileVideo
                isImage -> InstantMessageContentBean.File.fileImg
                else -> InstantMessageContentBean.File.fileOther
            }

            // This entry becomes the single element of fileList, and md5 is added only when
            // fileInfo carries one.
            val fileInfoJson = JSONObject().apply {
                put("url", uploadedUrl)
                put("name", fileName)
                put("size", fileSize)
                put("type", imFileType)
                fileInfo?.md5?.let { put("md5", it) }
                // 图片文件：填充 imageInfo
                if (isImage) {
                    // With inJustDecodeBounds set, only the header dimensions are read and no
                    // pixels are allocated. If the file can't be decoded, the sizes stay
                    // non-positive and imageInfo is left out.
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(localFile.absolutePath, options)
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        val imageInfoJson = JSONObject().apply {
                            put("url", uploadedUrl)
                            put("height", options.outHeight)
                            put("width", options.outWidth)
                        }
                        put("imageInfo", imageInfoJson)
                    }
                }

                // 视频文件：填充 videoInfo
                if (isVideo) {
                    try {
                        // The extractor reads the local copy, not the uploaded URL. Any exception
                        // in this block drops only videoInfo, and the rest of the entry is still
                        // sent.
                        val videoExtractor = VideoFrameExtractor(Uri.fromFile(localFile), true)
                        val width = videoExtractor.getWidth()?.toInt() ?: 0
                        val height = videoExtractor.getHeight()?.toInt() ?: 0
                        // The extractor's duration is divided by 1000 as a float, so 12500 becomes
                        // 12.5; a null duration gives 0.
                        val duration = (videoExtractor.getDuration() ?: 0L) / 1000f
                        // 上传视频封面（同步调用）
                        val coverUrl = uploadVideoCover(videoExtractor)
                        val videoInfoJson = JSONObject().apply {
                            put("url", uploadedUrl)
                            put("cover", coverUrl ?: "")
                            put("height", height)
                            put("width", width)
                            put("length", duration)
                        }
                        put("videoInfo", videoInfoJson)
                    } catch (e: Exception) {
                        NTLog.e(TAG, "requestGroupFileUpload parse video info failed: ${e.message}")
                    }
                }
            }

            val body = JSONObject().apply {
                put("groupId", groupId)
                put("fileList", JSONArray().put(fileInfoJson))
                // A fresh random requestId is generated on every call, including when a failed
                // task is retried.
                put("requestId", UUID.randomUUID().toString())
            }
            NTLog.i(TAG, "requestGroupFileUpload: groupId=$groupId, body=$body")

            val request = ChatRequestUrls.NC_CHAT_GROUP_FILE_UPLOAD.buildJsonRequest(body)
            // An HTTP status outside 2xx, an unparsable body and a thrown exception all give a
            // null response, which the check below turns into an error result.
            val response: UploadFileResponseBean? = try {
                // execute() is synchronous on the current IO thread, and use closes the response
                // after the body is read.
                NormalHttpClient.getInstance().client.newCall(request).execute().use { httpResponse ->
                    if (httpResponse.isSuccessful) {
                        JsonUtils.fromJson(httpResponse.body?.string(), object : TypeToken<UploadFileResponseBean>() {})
                    } else {
                        null
                    }
                }
            } catch (e: Exception) {
                NTLog.e("executeAndParse", e)
                null
            }
            NTLog.i(TAG, "requestGroupFileUpload response: code=${response?.code}, msg=${response?.msg}")

            val uploadResult = response?.data
            // Success needs both a success code from ResponseCodeChecker and a non-null data
            // payload, so a success code with empty data still counts as a failure.
            if (ResponseCodeChecker.isSuccessNgCode(response) && uploadResult != null) {
                Pair(uploadResult, null)
            } else {
                val errorMsg = response?.msg ?: "服务端返回数据为空"
                Pair(null, errorMsg)
            }
        } catch (e: Exception) {
            // Exceptions outside the HTTP call end up here, for example while building the JSON or
            // extracting video info outside its inner try.
            NTLog.e(TAG, "requestGroupFileUpload failed: ${e.message}")
            Pair(null, e.message ?: "请求异常")
        }
    }

    /* ================= 上传文件路径解析 ================= */

    /**
     * 解析上传文件的实际本地路径。
     * - localPath 存在时复制到会话目录，复制失败则使用原路径
     * - 若 localPath 不存在但 uriString 有效，将其复制到会话目录后返回复制后的路径
     * - 若都无法获取，返回 null
     */
    private fun resolveUploadLocalPath(conversionId: String, fileItem: UploadFileItem): String? {
        val localPath = fileItem.localPath
        val uriString = fileItem.uriString

        // A non-empty localPath that exists always takes priority over uriString, even when
        // copying it fails.
        if (localPath.isNotEmpty() && File(localPath).exists()) {
            val fileName = File(localPath).name
            // The target name comes from getUniqueFilePath inside the conversation directory. If a
            // file already exists at that path, it is reused as is without comparing contents.
            val destPath = FileUtils2.getConversationDir(conversionId)
                .let { FileUtils2.getUniqueFilePath(it, fileName) }
            if (File(destPath).exists()) {
                // 目标已存在，直接复用
                NTLog.i(TAG, "resolveUploadLocalPath: dest file already exists, skip copy: $destPath")
                return destPath
            }
            return try {
                val sourceFile = File(localPath)
                val destFile = File(destPath)
                // 确保父目录存在
                destFile.parentFile?.mkdirs()
                // With overwrite=false, copyTo throws instead of replacing an existing file; the
                // exists check above has already returned in that case.
                sourceFile.copyTo(destFile, overwrite = false)
                NTLog.i(TAG, "resolveUploadLocalPath: copied localPath to $destPath")
                destPath
            } catch (e: Exception) {
                NTLog.e(TAG, "resolveUploadLocalPath: copy localPath failed, use original. ${e.message}")
                // Falling back to the source path lets the upload continue from the original file
                // instead of failing the task.
                localPath
            }
        }

        // localPath 无效，尝试通过 uriString 复制文件到会话目录
        if (uriString.isNullOrEmpty()) {
            // Reaching here means localPath was empty or missing and there is no URI to copy from,
            // so doUploadFile will fail the task.
            NTLog.e(TAG, "resolveUploadLocalPath: both localPath and uriString are invalid")
            return null
        }
        return try {
            val uri = Uri.parse(uriString)
            // An empty string from the copy helper is the failure signal here, separate from the
            // exceptions caught below.
            val destPath = FileUtils2.copyUriWithSuffixToTempFile(conversionId, uri)
            if (destPath.isEmpty()) {
                NTLog.e(TAG, "resolveUploadLocalPath: copyUriToTempFile failed, uri=$uriString")
                null
            } else {
                NTLog.i(TAG, "resolveUploadLocalPath: copied uri to $destPath")
                destPath
            }
        } catch (e: SecurityException) {
            // SecurityException is caught first only to log a more specific message; both catch
            // branches return null.
            NTLog.e(TAG, "resolveUploadLocalPath: URI permission denied (may have expired), uri=$uriString, ${e.message}")
            null
        } catch (e: Exception) {
            NTLog.e(TAG, "resolveUploadLocalPath: copy uri failed, uri=$uriString, ${e.message}")
            null
        }
    }

    /** 上传文件项。 */
    fun uploadFileItem(conversionId: String, groupId: String, fileItem: UploadFileItem, callback: GroupFileTaskListener?) {
        // doUploadFile runs only from the callback passed to requireConfirm with the UPLOAD type.
        NetworkTransferDialog.requireConfirm(TransferType.UPLOAD) {
            doUploadFile(conversionId, groupId, fileItem, callback)
        }
    }

    /** 上传文件项列表。 */
    fun uploadFileItems(conversionId: String, groupId: String, fileItems: List<UploadFileItem>, callback: GroupFileTaskListener?) {
        // One confirmation covers the whole list. Each item then gets its own task, and the same
        // callback is registered under every task id.
        NetworkTransferDialog.requireConfirm(TransferType.UPLOAD) {
            for (fileItem in fileItems) {
                doUploadFile(conversionId, groupId, fileItem, callback)
            }
        }
    }

    /**
     * 立即创建上传任务并刷新列表，随后在后台解析本地路径并发起上传。
     */
    private fun doUploadFile(conversionId: String, groupId: String, fileItem: UploadFileItem, callback: GroupFileTaskListener?) {
        val localPath = fileItem.localPath
        val uriString = fileItem.uriString
        val fileName = fileItem.displayName
        val fileSize = fileItem.fileSize
        // Only the name and size are known at this point. The size is the item's reported size,
        // not the copied file's size, and this same object is later stored in fileInfos and passed
        // to updateTaskLocalPath.
        val file = GroupFileInfo(fileName, null, null, fileSize, 0, null, null, null, null, null, "", null)
        val task = TransferTask.createUploadTask(conversionId, groupId, localPath, fileName, file)
        // The task row and the per-task maps are filled on the calling thread before any file
        // work, so the task shows up in the list while the copy is still running.
        repository.insertTask(task)
        if (callback != null) {
            callbacks[task.taskId] = callback
        }
        conversionIds[task.taskId] = conversionId
        fileInfos[task.taskId] = file
        transferTypes[task.taskId] = TransferType.UPLOAD
        refreshTaskLists()
        NTLog.i(TAG, "doUploadFile: task created immediately, taskId=${task.taskId}, estimatedSize=$fileSize")
        // Path resolution may copy the whole file, so it runs on the IO dispatcher.
        scope.launch(Dispatchers.IO) {
            val resolvedPath = resolveUploadLocalPath(conversionId, fileItem)
            if (resolvedPath.isNullOrEmpty()) {
                NTLog.e(TAG, "doUploadFile: upload path is null, taskId=${task.taskId}")
                // failTask must come before deleteTaskState, because notifyError returns early
                // when fileInfos has no entry and would drop the callback, the toast and the
                // listener events.
                failTask(task.taskId, "无法获取文件")
                deleteTaskState(task.taskId)
                return@launch
            }
            val uploadFile = File(resolvedPath)
            // The stored localPath is replaced by the resolved copy, and retry and resume later
            // read it back as task.localPath.
            repository.updateTaskLocalPath(task.taskId, resolvedPath, file)
            // A null name in the info object falls back to the resolved file's name, which also
            // decides the uploader config in startUpload.
            startUpload(task.taskId, uploadFile, file.name ?: uploadFile.name)
        }
    }

    /**
     * 通过 uploader 上传文件，成功后请求服务端登记群文件。
     */
    private fun startUpload(taskId: String, file: File, fileName: String) {
        val uri = Uri.fromFile(file)
        if (uri == null) {
            notifyError(taskId, 1001, "无法获取文件")
            repository.updateTaskStatus(taskId, TransferStatus.FAILED)
            refreshTaskLists()
            return
        }
        val uris = arrayListOf(uri)
        // File names recognised as images use the IM image config; every other file uses the
        // general file config.
        val config: CommunityUploadConfig = if (ChatMessageUtils.isImageFileName(fileName)) {
            CommunityImImageConfig.getInstance()
        } else {
            WorkLifeImFileConfig.getInstance()
        }
        try {
            // The name is URL-encoded as UTF-8, so a space becomes '+'. If encoding throws, the
            // error is logged and the upload goes on without the fileName parameter.
            config.addParam("fileName", URLEncoder.encode(fileName, "UTF-8"))
        } catch (e: Exception) {
            NTLog.e(TAG, "encode fileName failed: $e")
        }
        // upload returns the uploader's own task id, and the listener below receives progress and
        // the final result for this single URI.
        val uploaderTaskId = NtesUploader.getInstance().upload(uris, config, object : TaskListener() {
            override fun onTaskFinish(allFileFinish: Boolean, fileResult: List<String>?, finishIndex: Int) {
                // A null result is sent to the server as an empty url.
                val ossUrl = fileResult?.firstOrNull()
                NTLog.i(TAG, "onSuccess: ossUrl=$ossUrl, fileName=$fileName")
                // The uploader mapping is dropped as soon as the uploader finishes, before server
                // registration starts.
                uploaderTaskIds.remove(taskId)
                // Registration makes blocking network calls, so it moves into the IO scope instead
                // of running on the thread the uploader called back on.
                scope.launch {
                    // groupId is read again from the stored task; a missing row sends an empty
                    // groupId to the server.
                    val groupId = repository.getTaskByTaskId(taskId)?.groupId ?: ""
                    val (uploadResult, errorMsg) = uploadGroupFile(groupId, ossUrl ?: "", fileInfos[taskId], file)
                    // A registration failure fails the task even though the file transfer itself
                    // finished; state is cleared after failTask so the error can still find the
                    // file info.
                    if (uploadResult == null) {
                        failTask(taskId, errorMsg ?: "上传服务出错")
                        deleteTaskState(taskId)
                        return@launch
                    }
                    // Order matters here: the record and the success notification read
                    // conversionIds and fileInfos, so deleteTaskState must stay last.
                    repository.updateTaskStatus(taskId, TransferStatus.SUCCESS)
                    saveIMFileRecordWhenUploadSuccess(taskId, file.absolutePath, uploadResult)
                    notifyUploadSuccess(taskId, uploadResult)
                    refreshTaskLists()
                    deleteTaskState(taskId)
                }
            }

            override fun onTaskFailed(errMsg: String?) {
                NTLog.i(TAG, "onFailed: errMsg=$errMsg, fileName=$fileName")
                uploaderTaskIds.remove(taskId)
                // A null or empty uploader message is replaced by a generic one. failTask then
                // delivers it to the callback, the listeners and a toast.
                failTask(taskId, errMsg.takeIf { !it.isNullOrEmpty() } ?: "上传失败")
                deleteTaskState(taskId)
            }

            override fun onProgress(totalSize: Long, uplodedSize: Long, progress: List<FileProgress>?, index: Int) {
                // The uploader passes the total first and the uploaded size second; the order is
                // swapped here to match notifyProgress(current, total).
                notifyProgress(taskId, uplodedSize, totalSize)
            }
        })
        // Only a non-empty uploader id is stored. It is removed again on finish, failure, cancel
        // or delete.
        if (!uploaderTaskId.isNullOrEmpty()) {
            uploaderTaskIds[taskId] = uploaderTaskId
        }
    }

    /* ================= 下载 ================= */

    /** 下载单个文件。 */
    fun downloadFile(conversionId: String, groupId: String, fileInfo: GroupFileInfo, recordInfo: GroupFileRecordInfo?, callback: GroupFileTaskListener?) {
        // doDownloadFile runs only from the callback passed to requireConfirm with the DOWNLOAD
        // type.
        NetworkTransferDialog.requireConfirm(TransferType.DOWNLOAD) {
            doDownloadFile(conversionId, groupId, fileInfo, recordInfo, callback)
        }
    }

    /** 下载多个文件。 */
    fun downloadFiles(conversionId: String, groupId: String, files: List<GroupFileInfo>, recordInfoList: List<GroupFileRecordInfo>?, callback: GroupFileTaskListener?) {
        // recordInfoList is matched to files by index, so a null or shorter list gives null record
        // info for the remaining files.
        NetworkTransferDialog.requireConfirm(TransferType.DOWNLOAD) {
            files.forEachIndexed { index, file ->
                val recordInfo = recordInfoList?.getOrNull(index)
                doDownloadFile(conversionId, groupId, file, recordInfo, callback)
            }
        }
    }

    /**
     * 发起下载
     */
    private fun doDownloadFile(conversionId: String, groupId: String, fileInfo: GroupFileInfo, recordInfo: GroupFileRecordInfo?, callback: GroupFileTaskListener?) {
        // All setup runs inside the IO scope, so the task may not exist yet when this method
        // returns to the caller.
        scope.launch {
            val url = fileInfo.url
            // An empty URL returns before any task is created, so the callback receives no event
            // at all.
            if (url.isNullOrEmpty()) {
                NTLog.e(TAG, "downloadFile: url is empty, skip downloading.")
                return@launch
            }
            val fileName = fileInfo.name ?: ""
            val task = TransferTask.createDownloadTask(conversionId, groupId, fileInfo, recordInfo)
            repository.insertTask(task)
            if (callback != null) {
                callbacks[task.taskId] = callback
            }
            conversionIds[task.taskId] = conversionId
            fileInfos[task.taskId] = fileInfo
            transferTypes[task.taskId] = TransferType.DOWNLOAD
            // Record info is stored only when one is given; saveIMFileRecord later uses it for
            // message ids and sender details.
            if (recordInfo != null) {
                recordInfos[task.taskId] = recordInfo
            }
            refreshTaskLists()

            // The final path is built from the conversation id and the URL. The temp path appends
            // "_temp", so "/x/a.pdf" becomes "/x/a.pdf_temp".
            val localPath = getLocalPath(conversionId, url, fileName)
            taskPaths[task.taskId] = localPath
            taskTempPaths[task.taskId] = localPath + "_temp"
            startDownload(task.taskId, url, localPath)
        }
    }

    /**
     * 使用临时文件下载，下载完成后再重命名为最终文件。
     */
    private fun startDownload(taskId: String, url: String, localPath: String) {
        // This is recomputed with the same suffix stored in taskTempPaths, so resume and retry
        // write to the same temp file as the first attempt.
        val tempPath = localPath + "_temp"
        NTLog.i(TAG, "startDownload: taskId=$taskId, url=$url, localPath=$localPath, tempPath=$tempPath")
        try {
            // DownloadTaskListener receives progress, failure and completion through the
            // ReportSink methods it overrides.
            DownloadManager.getInstance().startTask(
                DownloadRequest(url, tempPath).setTarget(DownloadTaskListener(tempPath, localPath, taskId))
            )
        } catch (e: Exception) {
            // Only an exception thrown synchronously by startTask ends up here; failures reported
            // later arrive in logEvent. The task is marked failed with error code 1999.
            NTLog.e(TAG, "startDownload exception: ${e.message} \n ${e.stackTraceToString()}")
            repository.updateTaskStatus(taskId, TransferStatus.FAILED)
            notifyError(taskId, 1999, "下载异常: ${e.message}")
            refreshTaskLists()
        }
    }

    /**
     * 获取本地保存路径。
     */
    private fun getLocalPath(conversionId: String, url: String, fileName: String): String {
        // absolutePath turns whatever FileUtils2 builds into an absolute path string, so the temp
        // path derived from it is absolute too.
        val destPath = FileUtils2.buildFilePath(conversionId, url)
        return File(destPath).absolutePath
    }

    /**
     * 下载任务监听器。
     */
    private class DownloadTaskListener(
        private val tempPath: String,
        private val finalPath: String,
        private val taskId: String
    ) : ReportSink {

        /** DownloadManager reports progress (status 1002) here. */
        override fun logDuration(url: String?, currentSize: Long, totalSize: Long) {
            // Runs on whatever thread DownloadManager reports from; notifyProgress posts the
            // listener events to the main thread itself.
            GroupFileTransferManager.notifyProgress(taskId, currentSize, totalSize)
        }

        /** DownloadManager reports a failed download (status 1005) here. */
        override fun logEvent(url: String?, status: Int, error: String?) {
            NTLog.e(TAG, "onEnd exception: status=$status, error=$error")
            // A null or empty error is replaced with a generic message. State is cleared only
            // after failTask, so notifyError can still find the file info.
            GroupFileTransferManager.failTask(taskId, error.takeUnless { it.isNullOrEmpty() } ?: "下载失败")
            GroupFileTransferManager.deleteTaskState(taskId)
        }

        /**
         * Warnings are not acted on by this listener.
         */
        override fun logWarning(url: String?) {
        }

        override fun logTiming(url: String?, currentSize: Long, totalSize: Long) {
        }

        /** DownloadManager reports a finished download (status 1003) here. */
        override fun logError(url: String?) {
            NTLog.i(TAG, "onEnd: tempPath=$tempPath, finalPath=$finalPath")

            val tempFile = File(tempPath)
            val finalFile = File(finalPath)
            // The temp file must exist and renameTo must return true. renameTo reports failure by
            // returning false rather than throwing, so both cases land in this branch.
            if (!tempFile.exists() || !tempFile.renameTo(finalFile)) {
                NTLog.e(TAG, "download success, rename failed: $tempPath -> $finalPath")
                GroupFileTransferManager.failTask(taskId, "文件重命名失败")
                GroupFileTransferManager.deleteTaskState(taskId)
                return
            }
            // The path maps are cleared only on success. Failure paths leave them in place, so
            // retry and resume reuse the same target.
            GroupFileTransferManager.taskPaths.remove(taskId)
            GroupFileTransferManager.taskTempPaths.remove(taskId)
            GroupFileTransferManager.repository.updateTaskStatus(taskId, TransferStatus.SUCCESS)
            // saveIMFileRecord and notifyUploadSuccess both read the per-task maps, so
            // deleteTaskState must remain the last call.
            GroupFileTransferManager.saveIMFileRecord(taskId, finalPath)
            // Downloads reuse the upload success path without a server result. Listeners therefore
            // get onUploadSucceeded with a null result and the DOWNLOAD type taken from
            // transferTypes.
            GroupFileTransferManager.notifyUploadSuccess(taskId)
            GroupFileTransferManager.refreshTaskLists()
            GroupFileTransferManager.deleteTaskState(taskId)
        }
    }

    /* ================= 任务控制 ================= */

    /** 暂停任务。 */
    fun pauseTask(taskId: String) {
        // Only the stored status and the notifications change here. notifyStateChanged reports the
        // pause to the task callback as onCancelled and to listeners as onTransferStart.
        scope.launch {
            repository.updateTaskStatus(taskId, TransferStatus.PAUSED)
            notifyStateChanged(taskId)
            refreshTaskLists()
        }
    }

    /** 重试任务。 */
    fun retryTask(taskId: String) {
        // The task lookup runs on the calling thread, and an unknown id returns without calling
        // requireConfirm.
        val task = repository.getTaskByTaskId(taskId) ?: return
        NetworkTransferDialog.requireConfirm(task.transferType) {
            doRetryTask(taskId)
        }
    }

    /** 取消任务。 */
    fun cancelTask(taskId: String) {
        // notifyStateChanged runs before the row and the state are deleted, because it returns
        // early once fileInfos has no entry.
        scope.launch {
            uploaderTaskIds.remove(taskId)
            notifyStateChanged(taskId)
            repository.deleteTask(taskId)
            deleteTaskState(taskId)
            refreshTaskLists()
        }
    }

    /** 删除任务。 */
    fun deleteTask(taskId: String) {
        // Unlike cancelTask, this sends no notification to the callback or the listeners before
        // removing the task.
        scope.launch {
            uploaderTaskIds.remove(taskId)
            repository.deleteTask(taskId)
            deleteTaskState(taskId)
            refreshTaskLists()
        }
    }

    /** 根据文件 URL 删除任务。 */
    fun deleteTaskByUrl(url: String) {
        if (url.isEmpty()) return
        scope.launch {
            // This matches unfinished tasks of both types in every conversation, so one URL can
            // remove several tasks. The lists are refreshed once, after the loop.
            for (taskId in activeTasks().filter { it.url == url }.map { it.taskId }) {
                uploaderTaskIds.remove(taskId)
                repository.deleteTask(taskId)
                deleteTaskState(taskId)
            }
            refreshTaskLists()
        }
    }

    /** 继续单个任务。 */
    fun resumeTask(taskId: String) {
        // Same lookup and confirmation as retryTask, but it leads to doResumeTask, which only acts
        // on paused tasks.
        val task = repository.getTaskByTaskId(taskId) ?: return
        NetworkTransferDialog.requireConfirm(task.transferType) {
            doResumeTask(taskId)
        }
    }

    /** 暂停所有指定类型的任务。 */
    fun pauseAll(type: TransferType) {
        scope.launch {
            // Both transferring and waiting tasks are paused; failed and finished ones are left
            // unchanged.
            for (task in repository.getTasksByType(type).filter { it.isTransferring || it.status == TransferStatus.WAITING }) {
                repository.updateTaskStatus(task.taskId, TransferStatus.PAUSED)
                notifyStateChanged(task.taskId)
            }
            refreshTaskLists()
        }
    }

    /** 继续所有指定类型的任务。 */
    fun resumeAll(type: TransferType) {
        NetworkTransferDialog.requireConfirm(type) {
            doResumeAll(type)
        }
    }

    private fun doResumeAll(type: TransferType) {
        scope.launch {
            // Each paused task goes through doResumeTask, which launches its own coroutine and
            // checks the status again before restarting.
            for (task in repository.getTasksByType(type).filter { it.isPaused }) {
                doResumeTask(task.taskId)
            }
        }
    }

    /**
     * Only a task that is still PAUSED when read restarts, so a second resume, or a resume after
     * cancel, does nothing.
     */
    private fun doResumeTask(taskId: String) {
        scope.launch {
            val task = repository.getTaskByTaskId(taskId) ?: return@launch
            if (task.status != TransferStatus.PAUSED) return@launch
            repository.updateTaskStatus(taskId, TransferStatus.WAITING)
            when (task.transferType) {
                // Uploads restart from task.localPath, which is the resolved copy stored by
                // doUploadFile, not the original item.
                TransferType.UPLOAD -> startUpload(taskId, File(task.localPath), task.fileName)
                // When taskPaths has no entry, for example in a new process, the path is rebuilt
                // from the same conversation id and URL, which gives the same location.
                TransferType.DOWNLOAD -> startDownload(taskId, task.url, taskPaths[taskId] ?: getLocalPath(task.conversionId, task.url, task.fileName))
                else -> {}
            }
            refreshTaskLists()
        }
    }

    /**
     * Same restart steps as doResumeTask, but only for FAILED tasks; a paused task is not
     * restarted here.
     */
    private fun doRetryTask(taskId: String) {
        scope.launch {
            val task = repository.getTaskByTaskId(taskId) ?: return@launch
            if (task.status != TransferStatus.FAILED) return@launch
            repository.updateTaskStatus(taskId, TransferStatus.WAITING)
            when (task.transferType) {
                TransferType.UPLOAD -> startUpload(taskId, File(task.localPath), task.fileName)
                TransferType.DOWNLOAD -> startDownload(taskId, task.url, taskPaths[taskId] ?: getLocalPath(task.conversionId, task.url, task.fileName))
                else -> {}
            }
            refreshTaskLists()
        }
    }

    /** Tasks of both types that have not finished: waiting, transferring, paused or failed. */
    private fun activeTasks(): List<TransferTask> =
        (repository.getTasksByType(TransferType.UPLOAD) + repository.getTasksByType(TransferType.DOWNLOAD))
            .filter { it.status != TransferStatus.SUCCESS }

    /** 添加传输状态监听。 */
    fun addListener(callback: GroupFileTransferListener) {
        // listeners is a plain list; duplicates are skipped by equality, and the list is later
        // iterated inside main-thread runnables.
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
    }

    /** 移除传输状态监听。 */
    fun removeListener(callback: GroupFileTransferListener) {
        listeners.remove(callback)
    }

    /* ================= 查询 ================= */

    /**
     * 根据 URL 和 conversionId 查询传输任务。
     *
     * @param url          文件 URL
     * @param conversionId 会话 ID
     * @return 传输任务，不存在时返回 null
     */
    fun getTaskByUrl(url: String, conversionId: String): TransferTask? {
        // activeTasks puts uploads before downloads, so when both exist for the same URL and
        // conversation, the upload is returned. Finished tasks are never returned.
        return activeTasks().firstOrNull { it.url == url && it.conversionId == conversionId }
    }

    /**
     * 根据 URL 和 conversionId 查询任务状态。
     *
     * @param url          文件 URL
     * @param conversionId 会话 ID
     * @return 任务状态，task 不存在时返回 null
     */
    fun getTaskStatusByUrl(url: String, conversionId: String): TransferStatus? {
        // Same lookup order as getTaskByUrl, returning only the status.
        return activeTasks().firstOrNull { it.url == url && it.conversionId == conversionId }?.status
    }

    /**
     * 获取指定会话下的所有活跃任务。
     *
     * @param conversionId 会话 ID
     * @return 活跃任务列表
     */
    fun getTasksByConversion(conversionId: String): List<TransferTask> {
        // Which tasks count as active is decided by the repository query here, not by the
        // activeTasks filter.
        return repository.getActiveTasksByConversionId(conversionId).map { repository.entityToTask(it) }
    }

    /**
     * 获取指定会话下活跃的上传/下载任务数量。
     *
     * @param conversionId 会话 ID
     * @return Pair(上传数, 下载数)
     */
    fun getTaskCounts(conversionId: String): Pair<Int, Int> {
        // Each count is a separate query, and both are restricted to the given conversation.
        val upload = repository.getActiveTaskCount(TransferType.UPLOAD, conversionId)
        val download = repository.getActiveTaskCount(TransferType.DOWNLOAD, conversionId)
        return Pair(upload, download)
    }

    /** 获取任务对应的文件记录信息。 */
    fun getRecordInfo(taskId: String): GroupFileRecordInfo? {
        // Available only while the task's state exists; deleteTaskState removes it when the task
        // ends.
        return recordInfos[taskId]
    }

    /* ================= 内部方法 ================= */

    /**
     * 刷新上传和下载任务列表。
     */
    fun refreshTaskLists() {
        // Both lists include finished tasks. postValue is safe from the IO thread, and if several
        // refreshes post before the main thread runs, LiveData delivers only the latest value.
        scope.launch {
            val uploads = repository.getTasksByType(TransferType.UPLOAD)
            val downloads = repository.getTasksByType(TransferType.DOWNLOAD)

            uploadTasksData.postValue(uploads)
            downloadTasksData.postValue(downloads)
        }
    }

    private fun onIllegalMessage(key: String?, code: Int, useless: Int, target: Any?) {
        // Only a KEY_MESSAGE_ILLEGAL event whose target is a file message with a non-empty file
        // URL removes transfers, through deleteTaskByUrl across all conversations.
        if (key == "KEY_MESSAGE_ILLEGAL" && target is InstantMessageBean) {
            val isFile = InstantMessageType.isType(target.msgType, InstantMessageType.FILE)
            if (isFile) {
                val fileContent: InstantMessageContentBean.File? = MessageUtils.getFileContent(target)
                val targetUrl: String = fileContent?.url.orEmpty()
                if (!targetUrl.isEmpty()) {
                    NTLog.i(TAG, "message illegal, delete transfer task by url: $targetUrl")
                    deleteTaskByUrl(targetUrl)
                }
            }
        }
    }

    /**
     * 保存文件记录到IM数据库。
     */
    private fun saveIMFileRecord(taskId: String, localPath: String) {
        try {
            // 跳过“普通文件”路径（不走 IM 消息，无需保存 IMFileRecord）
            val conversionId = conversionIds[taskId] ?: ""
            // A missing conversation id becomes an empty string, so only tasks actually mapped to
            // "commonFile" are skipped.
            if (conversionId == "commonFile") return

            // chatId is the stored task's groupId, or empty if the row no longer exists.
            val chatId = repository.getTaskByTaskId(taskId)?.groupId ?: ""
            val fileInfo = fileInfos[taskId]
            val recordInfo = recordInfos[taskId]

            // The width is taken from the weight field of the info objects; missing numbers become
            // 0 and missing URLs become empty strings.
            val imageInfo = fileInfo?.imageInfo?.let { ii ->
                InstantMessageContentBean.Image.ImageBuilder().url(ii.url ?: "").height(ii.height?.toInt() ?: 0).width(ii.weight?.toInt() ?: 0).build()
            }
            val videoInfo = fileInfo?.videoInfo?.let { vi ->
                InstantMessageContentBean.Video.VideoBuilder().url(vi.url ?: "").cover(vi.cover ?: "").height(vi.height?.toInt() ?: 0).width(vi.weight?.toInt() ?: 0).length(vi.length ?: 0f).build()
            }

            // 类型为空或为 0 时根据文件名判断文件类型
            val fileName = fileInfo?.name ?: File(localPath).name
            val type = fileInfo?.type
            // A type of null or 0 falls back to the file name, and a name accepted as video is
            // classed as video before the image check.
            val imFileType = if (type != null && type != 0) {
                type
            } else {
                val isImage = ChatMessageUtils.isImageFileName(fileName)
                when {
                    ChatMessageUtils.isVideoFileName(fileName) -> InstantMessageContentBean.File.fileVideo
                    isImage -> InstantMessageContentBean.File.fileImg
                    else -> InstantMessageContentBean.File.fileOther
                }
            }
            // Without fileInfo no message file is built, so fileSize in the record below becomes
            // 0.
            val instantMessageFile = fileInfo?.let {
                InstantMessageContentBean.File.FileBuilder().url(it.url ?: "").name(it.name ?: "").size(it.size ?: 0L).type(imFileType).imageInfo(imageInfo).videoInfo(videoInfo).build()
            }

            // Message ids and sender fields come from recordInfo, so a download started without
            // one gets empty ids and null sender data.
            val imRecord = IMFileRecord(
                nimClientMsgId = recordInfo?.nimMsgId ?: "",
                msgId = recordInfo?.msgId?.toString() ?: "",
                chatId = chatId,
                conversationId = conversionId,
                senderId = recordInfo?.userInfo?.userId,
                fileName = fileInfo?.name,
                filePath = localPath,
                fileSize = instantMessageFile?.size ?: 0L,
                timestamp = System.currentTimeMillis(),
                groupName = recordInfo?.groupName,
                senderName = recordInfo?.userInfo?.nick,
                senderNickRemark = recordInfo?.userInfo?.nickRemark,
                senderNickInGroup = recordInfo?.userInfo?.nickInGroup,
                isGroupFile = fileInfo?.isGroupFile ?: false,
                groupFileId = fileInfo?.fileId,
                fileInfo = instantMessageFile,
            )
            // If getDatabase returns null, the safe call skips saving and nothing is logged as an
            // error.
            NimController.getDatabase()?.saveIMFileRecord(imRecord)
            NTLog.i(TAG, "saveIMFileRecord: taskId=$taskId, ${imRecord.summary()}")
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so a record failure never undoes the task's
            // SUCCESS status.
            NTLog.e(TAG, "saveIMFileRecord failed: taskId=$taskId, ${e.message}")
        }
    }

    /**
     * 上传成功后保存 IMFileRecord 到数据库。
     */
    private fun saveIMFileRecordWhenUploadSuccess(taskId: String, localPath: String, uploadResult: UploadFileSuccessBean) {
        // Same conversion as saveIMFileRecord, but the data comes from the first item of the
        // server's upload result instead of the cached file and record info.
        try {
            val conversionId = conversionIds[taskId] ?: ""

            // 从内部 tasks 获取 groupId
            val chatId = repository.getTaskByTaskId(taskId)?.groupId ?: ""

            // 解析上传结果
            val uploadItem = uploadResult.items?.firstOrNull()
            val rawFileInfo = uploadItem?.fileInfo

            // 将服务端 FileInfo（字段可空）转为 IM 层的 InstantMessageContentBean.File（字段非空）
            val imageInfo = rawFileInfo?.imageInfo?.let { ii ->
                InstantMessageContentBean.Image.ImageBuilder().url(ii.url ?: "").height(ii.height?.toInt() ?: 0).width(ii.weight?.toInt() ?: 0).build()
            }
            val videoInfo = rawFileInfo?.videoInfo?.let { vi ->
                InstantMessageContentBean.Video.VideoBuilder().url(vi.url ?: "").cover(vi.cover ?: "").height(vi.height?.toInt() ?: 0).width(vi.weight?.toInt() ?: 0).length(vi.length ?: 0f).build()
            }

            // 类型为空或为 0 时根据文件名判断文件类型
            val fileName = rawFileInfo?.name ?: File(localPath).name
            val type = rawFileInfo?.type
            val imFileType = if (type != null && type != 0) {
                type
            } else {
                val isImage = ChatMessageUtils.isImageFileName(fileName)
                when {
                    ChatMessageUtils.isVideoFileName(fileName) -> InstantMessageContentBean.File.fileVideo
                    isImage -> InstantMessageContentBean.File.fileImg
                    else -> InstantMessageContentBean.File.fileOther
                }
            }
            // Unlike the download record, a message file is always built here, using the local
            // file name when the server sends none.
            val instantMessageFile = InstantMessageContentBean.File.FileBuilder().url(rawFileInfo?.url ?: "").name(rawFileInfo?.name ?: fileName).size(rawFileInfo?.size ?: 0L).type(imFileType).imageInfo(imageInfo).videoInfo(videoInfo).build()

            // isGroupFile is set to true for every upload record. groupName is read from
            // GroupChatViewModel only when a view model for chatId exists and has loaded state;
            // otherwise it stays null.
            val imRecord = IMFileRecord(
                nimClientMsgId = uploadItem?.nimMsgId ?: "",
                msgId = uploadItem?.msgId?.toString() ?: "",
                chatId = chatId,
                conversationId = conversionId,
                senderId = uploadItem?.userInfo?.userId,
                fileName = rawFileInfo?.name ?: fileName,
                filePath = localPath,
                fileSize = instantMessageFile?.size ?: 0L,
                timestamp = System.currentTimeMillis(),
                // 从会话状态补全群名称
                groupName = GroupChatViewModel.getInstance(chatId)?.state?.value?.groupChatHome?.groupInfo?.name,
                senderName = uploadItem?.userInfo?.nick,
                senderNickRemark = uploadItem?.userInfo?.nickRemark,
                senderNickInGroup = uploadItem?.userInfo?.nickInGroup,
                isGroupFile = true,
                groupFileId = uploadItem?.fileId,
                fileInfo = instantMessageFile,
            )
            NimController.getDatabase()?.saveIMFileRecord(imRecord)
            NTLog.i(TAG, "saveIMFileRecordWhenUploadSuccess: taskId=$taskId, ${imRecord.summary()}")
        } catch (e: Exception) {
            NTLog.e(TAG, "saveIMFileRecordWhenUploadSuccess failed: taskId=$taskId, ${e.message}")
        }
    }

    /* ================= 进度通知 ================= */

    /** 通知进度更新。 */
    private fun notifyProgress(taskId: String, current: Long, total: Long) {
        val conversionId = conversionIds[taskId] ?: ""
        // Without a fileInfos entry progress is dropped, so nothing is reported once a task's
        // state has been cleared.
        val file = fileInfos[taskId] ?: return
        val type = transferTypes[taskId] ?: TransferType.UPLOAD

        // The task callback runs on the reporting thread, while listeners run on the main thread.
        callbacks[taskId]?.onProgress(conversionId, file, current, total)

        if (listeners.isNotEmpty()) {
            // Counts are queried on the calling thread before posting, so listeners receive the
            // numbers from the moment of the event.
            val (uploadCount, downloadCount) = getTaskCounts(conversionId)
            App.getInstance().mainHandler.post {
                for (listener in listeners) {
                    listener.onTransferProgress(type, conversionId, file, current, total, uploadCount, downloadCount)
                }
            }
        }
    }

    /** 成功通知。 */
    private fun notifyUploadSuccess(taskId: String, uploadResult: UploadFileSuccessBean? = null) {
        // Falls back to the stored task for the conversion id and the type, so success is still
        // reported when the maps have no entry. Unlike the other notify methods, file may be null
        // here.
        val conversionId = conversionIds[taskId] ?: repository.getTaskByTaskId(taskId)?.conversionId ?: ""
        val file = fileInfos[taskId]
        val type = transferTypes[taskId] ?: repository.getTaskByTaskId(taskId)?.transferType ?: TransferType.UPLOAD

        // The task callback gets onFinished on the calling thread; listeners get onUploadSucceeded
        // for both uploads and downloads.
        callbacks[taskId]?.onFinished(conversionId, file)

        if (listeners.isNotEmpty()) {
            val (uploadCount, downloadCount) = getTaskCounts(conversionId)
            App.getInstance().mainHandler.post {
                for (listener in listeners) {
                    listener.onUploadSucceeded(type, conversionId, file, uploadResult, uploadCount, downloadCount)
                }
            }
        }
    }

    /**
     * 失败任务。
     */
    private fun failTask(taskId: String, msg: String) {
        // Marks the row FAILED, sends error code 1003 and refreshes the lists. Callers clear state
        // only afterwards, because notifyError needs fileInfos.
        repository.updateTaskStatus(taskId, TransferStatus.FAILED)
        notifyError(taskId, 1003, msg)
        refreshTaskLists()
    }

    /**
     * 失败通知。
     */
    private fun notifyError(taskId: String, errorType: Int, msg: String) {
        val conversionId = conversionIds[taskId] ?: ""
        // Returns before any callback, toast or listener event when fileInfos has no entry for the
        // task.
        val file = fileInfos[taskId] ?: return
        val type = transferTypes[taskId] ?: TransferType.UPLOAD

        // The task callback is looked up when this runnable runs on the main thread, not when it
        // is posted, and a toast with the same message is shown alongside it.
        App.getInstance().mainHandler.post {
            callbacks[taskId]?.onError(conversionId, file, errorType, msg)
            ToastUtils.showToast(Core.context(), msg)
        }

        if (listeners.isNotEmpty()) {
            val (uploadCount, downloadCount) = getTaskCounts(conversionId)
            App.getInstance().mainHandler.post {
                for (listener in listeners) {
                    listener.onTransferFailed(type, conversionId, file, errorType, msg, uploadCount, downloadCount)
                }
            }
        }
    }

    /**
     * 通知状态变化。
     */
    private fun notifyStateChanged(taskId: String) {
        // Used by pause, pause-all and cancel. Each case reaches the task callback as onCancelled
        // and the listeners as onTransferStart.
        val conversionId = conversionIds[taskId] ?: ""
        val file = fileInfos[taskId] ?: return
        val type = transferTypes[taskId] ?: TransferType.UPLOAD

        callbacks[taskId]?.onCancelled(conversionId, file)

        if (listeners.isNotEmpty()) {
            val (uploadCount, downloadCount) = getTaskCounts(conversionId)
            App.getInstance().mainHandler.post {
                for (listener in listeners) {
                    listener.onTransferStart(type, conversionId, file, uploadCount, downloadCount)
                }
            }
        }
    }

    /**
     * 删除任务状态。
     *
     * 任务结束后清理 callbacks / conversionIds / fileInfos / transferTypes / recordInfos 等缓存。
     */
    private fun deleteTaskState(taskId: String) {
        // taskPaths, taskTempPaths and uploaderTaskIds are not cleared here; the download success
        // path and the control methods remove those entries themselves.
        callbacks.remove(taskId)
        conversionIds.remove(taskId)
        fileInfos.remove(taskId)
        transferTypes.remove(taskId)
        recordInfos.remove(taskId)
    }

    /**
     * 上传视频第一帧图片。
     *
     * 流程：使用 VideoFrameExtractor 提取原始尺寸的第一帧图片，
     * 保存到临时文件后同步上传到图床服务器，返回图片 URL。
     *
     * @param videoExtractor 视频帧提取器
     * @return 图片 URL，失败时返回 null
     */
    private fun uploadVideoCover(videoExtractor: VideoFrameExtractor): String? {
        // Runs synchronously on the caller's thread, which is an IO coroutine in uploadGroupFile.
        // Frame 0 is extracted at original size, and a null frame or a failed save returns null
        // before any upload starts.
        return try {
            // 提取原始尺寸第一帧图片
            val coverBitmap = videoExtractor.extractOriginalSizeFrame(0) ?: run {
                // The return inside run exits uploadVideoCover itself, not just the lambda.
                return null
            }
            // 保存到临时文件
            val coverFile = coverBitmap.saveBitmapToFile(App.getInstance()) ?: run {
                return null
            }
            NTLog.i(TAG, "uploadVideoCoverSync: coverFile=${coverFile.absolutePath}")
            // 同步上传（使用 CountDownLatch 等待结果）
            val latch = CountDownLatch(1)
            var resultUrl: String? = null
            val coverUri = Uri.fromFile(coverFile)

            // The cover always uses the image config, whatever the video's file name.
            NtesUploader.getInstance().upload(arrayListOf(coverUri), CommunityImImageConfig.getInstance(), object : TaskListener() {
                override fun onTaskFinish(allFileFinish: Boolean, fileResult: List<String>?, finishIndex: Int) {
                    // Written on the uploader's thread; because the countDown comes after this
                    // write, the waiting thread sees the value once await returns normally.
                    resultUrl = fileResult?.firstOrNull()
                    latch.countDown()
                }

                override fun onTaskFailed(reason: String?) {
                    latch.countDown()
                }
            })
            // 等待上传完成（最多 15 秒超时）
            latch.await(15, TimeUnit.SECONDS)
            // 清理临时文件
            coverFile.delete()
            // By this point the temporary cover file has been deleted, whether the upload
            // succeeded, failed or timed out.
            NTLog.i(TAG, "uploadVideoCoverSync result: coverUrl=$resultUrl")
            resultUrl
        } catch (e: Exception) {
            NTLog.e(TAG, "uploadVideoCoverSync error: ${e.message}")
            null
        }
    }
}
