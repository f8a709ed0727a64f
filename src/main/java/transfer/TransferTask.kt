/*
 * Records one group-file upload or download, with its sizes, status, endpoints, local path, and
 * the group file and record objects serialized to JSON strings. The two companion factories build
 * a new task in WAITING status, with zero bytes transferred, a random UUID id, and equal create
 * and update times. getFileInfo and getRecordInfo parse the stored JSON back. Only
 * transferredSize, status and updateTime can change after creation.
 */
package transfer

import app.util3.JsonUtils
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileRecordInfo
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import java.io.File
import java.util.Locale
import java.util.UUID

data class TransferTask(
    val taskId: String,
    val fileName: String,
    val fileType: String,
    val fileSize: Long,
    var transferredSize: Long,
    var status: TransferStatus,
    val transferType: TransferType,
    val url: String,
    val safeUrl: String,
    val localPath: String,
    val conversionId: String,
    val groupId: String,
    val fileId: String?,
    val fileInfoJson: String?,
    val recordInfoJson: String?,
    val createTime: Long,
    var updateTime: Long
) {
    /**
     * Integer percentage. The size check avoids division by zero, and coerceIn clamps overshoot:
     * 50 of 200 bytes gives 25, while 250 of 200 gives 125, which is clamped to 100.
     */
    val progress: Int get() = if (fileSize <= 0) 0 else ((transferredSize * 100) / fileSize).toInt().coerceIn(0, 100)

    /**
     * Returns null both when no JSON was stored and when parsing throws, so callers cannot tell
     * the two cases apart.
     */
    fun getFileInfo(): GroupFileInfo? {
        val json = fileInfoJson ?: return null
        return runCatching { JsonUtils.fromJsonClass(json, GroupFileInfo::class.java) }.getOrNull()
    }

    fun getRecordInfo(): GroupFileRecordInfo? {
        val json = recordInfoJson ?: return null
        return runCatching { JsonUtils.fromJsonClass(json, GroupFileRecordInfo::class.java) }.getOrNull()
    }

    val isFailed: Boolean get() = status == TransferStatus.FAILED
    val isPaused: Boolean get() = status == TransferStatus.PAUSED
    val isTransferring: Boolean get() = status == TransferStatus.TRANSFERRING

    companion object {
        /**
         * A missing name, URL, safe URL or local path becomes an empty string, and a missing size
         * becomes 0, which makes progress report 0. If serialization fails, the JSON field is left
         * null and the task is still created.
         */
        fun createDownloadTask(
            conversionId: String,
            groupId: String,
            fileInfo: GroupFileInfo,
            recordInfo: GroupFileRecordInfo?
        ): TransferTask {
            val now = System.currentTimeMillis()
            return TransferTask(
                taskId = UUID.randomUUID().toString(),
                fileName = fileInfo.name ?: "",
                fileType = getFileCategory(fileInfo),
                fileSize = fileInfo.size ?: 0L,
                transferredSize = 0L,
                status = TransferStatus.WAITING,
                transferType = TransferType.DOWNLOAD,
                url = fileInfo.url ?: "",
                safeUrl = fileInfo.safeLinkUrl ?: "",
                localPath = fileInfo.localPath ?: "",
                conversionId = conversionId,
                groupId = groupId,
                fileId = fileInfo.fileId,
                fileInfoJson = runCatching { JsonUtils.toJsonWithAdapters(fileInfo) }.getOrNull(),
                recordInfoJson = recordInfo?.let { runCatching { JsonUtils.toJsonWithAdapters(it) }.getOrNull() },
                createTime = now,
                updateTime = now
            )
        }

        fun createUploadTask(
            conversionId: String,
            groupId: String,
            localPath: String,
            displayName: String?,
            fileInfo: GroupFileInfo?
        ): TransferTask {
            val now = System.currentTimeMillis()
            val file = File(localPath)
            val name = if (!displayName.isNullOrEmpty()) displayName else file.name
            return TransferTask(
                taskId = UUID.randomUUID().toString(),
                fileName = name,
                fileType = name.substringAfterLast('.', "").lowercase(Locale.ROOT),
                fileSize = file.length(),
                transferredSize = 0L,
                status = TransferStatus.WAITING,
                transferType = TransferType.UPLOAD,
                url = "",
                safeUrl = "",
                localPath = localPath,
                conversionId = conversionId,
                groupId = groupId,
                fileId = null,
                fileInfoJson = fileInfo?.let { runCatching { JsonUtils.toJsonWithAdapters(it) }.getOrNull() },
                recordInfoJson = null,
                createTime = now,
                updateTime = now
            )
        }

        /**
         * Type codes 1 and 2 map to fixed categories. Any other code, including a null type, falls
         * back to the lowercased extension of the name, or to an empty string when the name is
         * null.
         */
        private fun getFileCategory(fileInfo: GroupFileInfo?): String = when (fileInfo?.type) {
            1 -> "image"
            2 -> "video"
            else -> fileInfo?.name?.substringAfterLast('.', "")?.lowercase(Locale.ROOT) ?: ""
        }
    }
}
