/*
 * Stores group file transfer tasks through DatabaseUtils and converts between the in-memory
 * TransferTask and the GroupFileTransferTask row entity. Reads build a SQL where-clause with
 * string arguments and map the returned entities back through entityToTask. Inserts go through
 * taskToEntity, and updates load the row with getEntityByTaskId, change fields and write the whole
 * entity back. The two converters keep each TransferTask property in an entity field with a
 * different name, so code that reads the entity directly must follow the same pairing. Failures
 * are caught and logged, and callers get null, an empty list, 0, -1 or false instead of an
 * exception.
 */
package storage

import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.session.group.file.list.bean.GroupFileInfo
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferStatus
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import app.data2.GroupFileTransferTask
import database.DatabaseUtils
import transfer.TransferTask
import app.util3.JsonUtils

/**
 * The private constructor leaves getInstance as the only way to get a helper, so one instance is
 * shared and it holds no per-task state of its own.
 */
class GroupFileTransferDbHelper private constructor() {

    companion object {
        private const val TAG = "GroupFileTransferDbHelper"

        /**
         * Volatile, so a thread that reads instance outside the lock sees a fully built object.
         */
        @Volatile
        private var instance: GroupFileTransferDbHelper? = null

        /**
         * Double-checked locking: the fast path skips the lock once instance is set, and the
         * re-check inside synchronized stops two threads on the first call from each creating a
         * helper.
         */
        fun getInstance(): GroupFileTransferDbHelper {
            return instance ?: synchronized(this) {
                instance ?: GroupFileTransferDbHelper().also { instance = it }
            }
        }
    }

    /**
     * 根据 URL 查询任务
     */
    fun getTaskByUrl(url: String): TransferTask? {
        // The same url fills both placeholders, so a row matches if either column equals it;
        // create_time DESC with firstOrNull returns the newest of several tasks that share the
        // URL.
        return try {
            DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE url = ? OR safe_url = ? ORDER BY create_time DESC",
                url, url
            )?.firstOrNull()?.let { entityToTask(it) }
        } catch (e: Exception) {
            // A query error and a missing row both give null, so callers cannot tell them apart.
            NTLog.e(TAG, "getTaskByUrl failed: $e")
            null
        }
    }

    /**
     * 根据 URL 和 conversionId 查询任务
     */
    fun getTaskByUrlAndConversionId(url: String, conversionId: String): TransferTask? {
        // Unlike getTaskByUrl, only the url column is checked, not safe_url, and the conversation
        // must also match.
        return try {
            DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE url = ? AND conversation_id = ? ORDER BY create_time DESC",
                url, conversionId
            )?.firstOrNull()?.let { entityToTask(it) }
        } catch (e: Exception) {
            NTLog.e(TAG, "getTaskByUrlAndConversionId failed: $e")
            null
        }
    }

    /**
     * 根据 TaskId 查询任务
     */
    fun getTaskByTaskId(taskId: String): TransferTask? {
        // Null when the id is unknown or the lookup threw, since getEntityByTaskId already catches
        // errors.
        return getEntityByTaskId(taskId)?.let { entityToTask(it) }
    }

    /**
     * 根据类型查询所有任务
     */
    fun getTasksByType(type: TransferType): List<TransferTask> {
        return try {
            // The enum's numeric value is passed as a string because every query argument here is
            // a String; a null query result becomes an empty list.
            DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE transfer_type = ? ORDER BY create_time DESC",
                type.value.toString()
            )?.map { entityToTask(it) } ?: emptyList()
        } catch (e: Exception) {
            NTLog.e(TAG, "getTasksByType failed: $e")
            emptyList()
        }
    }

    /**
     * 插入任务
     */
    fun insertTask(task: TransferTask): Long {
        return try {
            val entity = taskToEntity(task)
            val result = DatabaseUtils.insert(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri, true)
            NTLog.i(TAG, "insertTask: taskId=${task.taskId}, result=$result")
            // The entity's id is returned only when the insert reports success and the id is set;
            // a failed insert, a null id or an exception all give -1.
            if (result) entity.id ?: -1L else -1L
        } catch (e: Exception) {
            NTLog.e(TAG, "insertTask failed: $e")
            -1L
        }
    }

    /**
     * 更新任务本地路径和文件信息
     */
    fun updateTaskLocalPath(taskId: String, localPath: String, fileInfo: GroupFileInfo): Boolean {
        return try {
            // This return false exits the whole function, so no write happens when no row has this
            // task id.
            val entity = getEntityByTaskId(taskId) ?: return false
            // The local path is kept in the md5 field, which entityToTask reads back as localPath.
            entity.md5 = localPath
            // A null size leaves the stored totalBytes as it was instead of clearing it.
            fileInfo.size?.let { entity.totalBytes = it }
            // 将 fileInfo 转为 JSON 存储
            entity.thumbnailPath = runCatching { JsonUtils.toJsonWithAdapters(fileInfo) }.getOrNull()
            entity.updatedAt = System.currentTimeMillis()
            DatabaseUtils.update(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri)
            true
        } catch (e: Exception) {
            NTLog.e(TAG, "updateTaskLocalPath failed: $e")
            false
        }
    }

    /**
     * 更新任务状态
     */
    fun updateTaskStatus(taskId: String, status: TransferStatus): Boolean {
        return try {
            val entity = getEntityByTaskId(taskId) ?: return false
            // The priority field holds the TransferStatus value, and entityToTask decodes it with
            // TransferStatus.fromValue.
            entity.priority = status.value
            entity.updatedAt = System.currentTimeMillis()
            DatabaseUtils.update(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri)
            NTLog.i(TAG, "updateTaskStatus: taskId=$taskId, status=$status")
            true
        } catch (e: Exception) {
            NTLog.e(TAG, "updateTaskStatus failed: $e")
            false
        }
    }

    /**
     * 更新任务进度
     */
    fun updateTaskProgress(taskId: String, transferredSize: Long): Boolean {
        return try {
            val entity = getEntityByTaskId(taskId) ?: return false
            // Only the byte count and timestamp change; the stored status is kept.
            entity.transferredBytes = transferredSize
            entity.updatedAt = System.currentTimeMillis()
            DatabaseUtils.update(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri, false)
            true
        } catch (e: Exception) {
            NTLog.e(TAG, "updateTaskProgress failed: $e")
            false
        }
    }

    /**
     * 更新任务进度和状态
     */
    fun updateTaskProgressAndStatus(taskId: String, transferredSize: Long, status: TransferStatus): Boolean {
        return try {
            // Bytes and status are set on one loaded entity and written once, instead of loading
            // and writing the row twice through the two single-field updates.
            val entity = getEntityByTaskId(taskId) ?: return false
            entity.transferredBytes = transferredSize
            entity.priority = status.value
            entity.updatedAt = System.currentTimeMillis()
            DatabaseUtils.update(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri)
            true
        } catch (e: Exception) {
            NTLog.e(TAG, "updateTaskProgressAndStatus failed: $e")
            false
        }
    }

    /**
     * 删除任务
     */
    fun deleteTask(taskId: String): Boolean {
        return try {
            val entity = getEntityByTaskId(taskId) ?: return false
            // Only the first row found for this id is deleted.
            DatabaseUtils.delete(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri)
            NTLog.i(TAG, "deleteTask: taskId=$taskId")
            true
        } catch (e: Exception) {
            NTLog.e(TAG, "deleteTask failed: $e")
            false
        }
    }

    /**
     * 获取活跃任务数量 (按 conversionId)
     */
    fun getActiveTaskCount(type: TransferType, conversionId: String): Int {
        return try {
            // Counts by loading every matching row and taking the list size. PAUSED and FAILED
            // count as active along with TRANSFERRING and WAITING, so a conversation with 2
            // transferring, 1 failed and 3 finished tasks of this type gives 3. An error gives 0,
            // the same as no tasks.
            val i = DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE transfer_type = ? AND conversation_id = ? AND (status = ? OR status = ? OR status = ? OR status = ?)",
                type.value.toString(), conversionId,
                TransferStatus.TRANSFERRING.value.toString(),
                TransferStatus.WAITING.value.toString(),
                TransferStatus.PAUSED.value.toString(),
                TransferStatus.FAILED.value.toString()
            )?.size ?: 0
            i
        } catch (e: Exception) {
            NTLog.e(TAG, "getActiveTaskCount with conversionId failed: $e")
            0
        }
    }

    /**
     * 根据 conversionId 获取业务列表中"进行中"的任务（不包含已完成的任务）
     */
    fun getActiveTasksByConversionId(conversionId: String): List<GroupFileTransferTask> {
        return try {
            // Same four-status filter as getActiveTaskCount but across all transfer types. It
            // returns raw entities, so callers read the renamed fields directly.
            DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE conversation_id = ? AND (status = ? OR status = ? OR status = ? OR status = ?)",
                conversionId,
                TransferStatus.TRANSFERRING.value.toString(),
                TransferStatus.WAITING.value.toString(),
                TransferStatus.PAUSED.value.toString(),
                TransferStatus.FAILED.value.toString()
            ) ?: emptyList()
        } catch (e: Exception) {
            NTLog.e(TAG, "getActiveTasksByConversionId failed: $e")
            emptyList()
        }
    }

    /**
     * 重置中断的任务状态
     */
    fun resetInterruptedTasks(): Int {
        return try {
            // Rows left as TRANSFERRING or WAITING move to PAUSED; FAILED and finished rows are
            // not touched.
            val entities = DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE status = ? OR status = ?",
                TransferStatus.TRANSFERRING.value.toString(),
                TransferStatus.WAITING.value.toString()
            ) ?: emptyList()

            var count = 0
            entities.forEach { entity ->
                entity.priority = TransferStatus.PAUSED.value
                entity.updatedAt = System.currentTimeMillis()
                DatabaseUtils.update(entity, GroupFileTransferTask.GroupFileTransferUris.contentUri)
                // count grows only after an update returns. If one update throws, the catch
                // returns 0 even though earlier rows were already changed.
                count++
            }
            NTLog.i(TAG, "resetInterruptedTasks: reset $count tasks to PAUSED")
            count
        } catch (e: Exception) {
            NTLog.e(TAG, "resetInterruptedTasks failed: $e")
            0
        }
    }

    // ------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------

    /**
     * 根据 taskId 查询 Entity
     */
    private fun getEntityByTaskId(taskId: String): GroupFileTransferTask? {
        return try {
            // There is no ORDER BY, so if several rows share a task id, whichever row the query
            // returns first is used.
            DatabaseUtils.query(
                GroupFileTransferTask::class.java,
                "WHERE task_id = ?",
                taskId
            )?.firstOrNull()
        } catch (e: Exception) {
            NTLog.e(TAG, "getEntityByTaskId failed: $e")
            null
        }
    }

    /**
     * Entity 转 TransferTask
     */
    fun entityToTask(entity: GroupFileTransferTask): TransferTask {
        // Null string fields become empty strings, so these properties are never null on the
        // returned task; the two JSON fields and the numeric fields pass through unchanged.
        return TransferTask(
            url = entity.mimeType ?: "",
            safeUrl = entity.remoteUrl ?: "",
            taskId = entity.groupId ?: "",
            conversionId = entity.tempPath ?: "",
            createTime = entity.createdAt,
            updateTime = entity.updatedAt,
            fileName = entity.localPath ?: "",
            fileType = entity.fileName ?: "",
            fileId = entity.speed,
            localPath = entity.md5 ?: "",
            fileSize = entity.totalBytes,
            transferredSize = entity.transferredBytes,
            transferType = TransferType.fromValue(entity.status),
            status = TransferStatus.fromValue(entity.priority),
            recordInfoJson = entity.errorMessage,
            fileInfoJson = entity.thumbnailPath,
            groupId = entity.token ?: ""
        )
    }

    /**
     * TransferTask 转 Entity
     */
    fun taskToEntity(task: TransferTask): GroupFileTransferTask {
        // Inverse of entityToTask using the same seventeen field pairs, so a task written and read
        // back keeps its values. The id is not assigned here, which suits a fresh entity for
        // insertTask.
        return GroupFileTransferTask().apply {
            groupId = task.taskId
            localPath = task.fileName
            fileName = task.fileType
            totalBytes = task.fileSize
            transferredBytes = task.transferredSize
            status = task.transferType.value
            priority = task.status.value
            mimeType = task.url
            remoteUrl = task.safeUrl
            md5 = task.localPath
            token = task.groupId
            tempPath = task.conversionId
            speed = task.fileId
            thumbnailPath = task.fileInfoJson
            errorMessage = task.recordInfoJson
            createdAt = task.createTime
            updatedAt = task.updateTime
        }
    }
}
