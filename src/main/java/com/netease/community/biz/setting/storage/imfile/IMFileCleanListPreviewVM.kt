/*
 * Loads one conversation's file records from the chat database, lets the user select them by file
 * path, deletes the selected files and their records, and then removes them from the shown list.
 * fileListState is the single source of files: getCurrentFiles reads it, and the selection
 * getters, selectAll and cleanSelected all work from that list. selectedKeys holds the chosen
 * paths. cleanSelected reports the cleaned paths and the freed byte count through cleanResult. The
 * expected order is loadData, then selection, then cleanSelected, then removeCleanedFiles with the
 * keys taken from cleanResult.
 */
package com.netease.community.biz.setting.storage.imfile

import androidx.lifecycle.MutableLiveData
import app.io.FileUtil
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat_api.db.IMFileRecord
import com.netease.newsreader.chat_api.db.ResultCallback
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import viewmodel.BaseViewModel

/**
 * 文件清理列表预览 ViewModel
 */
class IMFileCleanListPreviewVM : BaseViewModel() {

    companion object {
        private const val TAG = "IMFileCleanListPreviewVM"
    }

    // ======================== LiveData ========================

    /** 文件列表状态 */
    val fileListState = MutableLiveData<ListState<IMFileRecord>>(ListState.LoadingState)

    /** 选中的文件 key 集合（filePath） */
    val selectedKeys = MutableLiveData<Set<String>>(emptySet())

    /** 清理结果（Pair<清理的 key 集合, 释放的总字节数>），null 表示未清理或已消费 */
    val cleanResult = MutableLiveData<Pair<Set<String>, Long>?>(null)

    // ======================== 清理状态 ========================

    /** 取消标记（用户点击返回时设置，清理任务会跳过剩余文件） */
    @Volatile
    private var cancelled = false

    // ======================== 公开方法 ========================

    /**
     * 加载文件列表
     */
    fun loadData(conversationId: String) {
        NTLog.i(TAG, "loadData: conversationId=$conversationId")
        fileListState.postValue(ListState.LoadingState)

        // Runs the query on a background coroutine; if there is no database, the list goes
        // straight to ErrorState.
        launchIo {
            try {
                val nimDBManager = NimController.getDatabase()
                if (nimDBManager == null) {
                    NTLog.e(TAG, "loadData: nimDBManager is null")
                    fileListState.postValue(ListState.ErrorState)
                    return@launchIo
                }

                // 将回调 API 包装为 suspend 函数，便于在协程中挂起等待
                val fileList: List<IMFileRecord> = suspendCoroutine { cont ->
                    nimDBManager.loadDistinctFileRecordsByConversationId(
                        conversationId,
                        5000,
                        object : ResultCallback<List<IMFileRecord>> {
                            // A null result is turned into an empty list, so it ends in EmptyState
                            // rather than ErrorState.
                            override fun onResult(result: List<IMFileRecord>?) {
                                cont.resume(result ?: emptyList())
                            }
                        }
                    )
                }

                if (fileList.isEmpty()) {
                    NTLog.i(TAG, "loadData: empty")
                    fileListState.postValue(ListState.EmptyState)
                } else {
                    NTLog.i(TAG, "loadData: success, fileCount=${fileList.size}")
                    fileListState.postValue(ListState.ContentState(fileList, null))
                }
            } catch (e: Exception) {
                // Any exception from the query, including one thrown inside the callback bridge,
                // shows ErrorState.
                NTLog.e(TAG, e)
                fileListState.postValue(ListState.ErrorState)
            }
        }
    }

    /**
     * 切换选中状态
     */
    fun toggleSelect(key: String) {
        // The set is copied into a mutable set before it is changed. For example, toggling b on
        // {a} gives {a,b}, and toggling a then gives {b}.
        val current = selectedKeys.value?.toMutableSet() ?: mutableSetOf()
        if (current.contains(key)) {
            current.remove(key)
        } else {
            current.add(key)
        }
        NTLog.i(TAG, "toggleSelect: key=$key, selectedCount=${current.size}")
        selectedKeys.postValue(current)
    }

    /**
     * 已选文件大小（字节）
     */
    val selectedSize: Long
        get() {
            // Sums the sizes of the listed records whose path is selected. With keys {a,b} and
            // sizes 10 and 20 the result is 30; selected paths not in the list add nothing.
            val keys = selectedKeys.value ?: return 0L
            return getCurrentFiles().filter { it.filePath in keys }.sumOf { it.fileSize }
        }

    /**
     * 是否全选
     */
    val isAllSelected: Boolean
        get() {
            val files = getCurrentFiles()
            val keys = selectedKeys.value ?: return false
            // Only the counts are compared. For example, 3 files and 3 keys give true.
            return files.isNotEmpty() && keys.size == files.size
        }

    /**
     * 全选
     */
    fun selectAll() {
        // Records with a null or empty path are left out, and toSet collapses duplicate paths.
        val allKeys = getCurrentFiles().mapNotNull { it.filePath?.takeIf { k -> k.isNotEmpty() } }.toSet()
        NTLog.i(TAG, "selectAll: count=${allKeys.size}")
        selectedKeys.postValue(allKeys)
    }

    /**
     * 全不选
     */
    fun clearSelection() {
        NTLog.i(TAG, "clearSelection")
        selectedKeys.postValue(emptySet())
    }

    /**
     * 取消清理
     */
    fun cancelClean() {
        NTLog.i(TAG, "cancelClean")
        // Read by the background loop in cleanSelected; @Volatile makes the write visible to that
        // thread.
        cancelled = true
    }

    /**
     * 清理选中的文件
     *
     * 每个文件清理前检查取消标记，已取消时跳过剩余文件。
     */
    fun cleanSelected() {
        // The selection is copied to a list so the deletion order is fixed at launch.
        val keys = selectedKeys.value?.toList() ?: return
        if (keys.isEmpty()) return
        // 重置取消标记
        cancelled = false
        // 建立 key -> IMFileRecord 映射（在启动前的快照）
        val fileMap = getCurrentFiles().associateBy { it.filePath ?: "" }
        NTLog.i(TAG, "cleanSelected: start, total=${keys.size}")
        launchIo {
            val cleanedKeys = mutableSetOf<String>()
            for ((index, filePath) in keys.withIndex()) {
                // 每次循环检查是否已取消
                if (cancelled) {
                    NTLog.i(TAG, "cleanSelected: cancelled at index=$index")
                    // continue, not break: the loop still walks the remaining indices but deletes
                    // nothing more, so cleanedKeys only holds paths handled before the cancel.
                    continue
                }
                if (filePath.isEmpty()) continue
                NTLog.i(TAG, "cleanSelected: cleaning (${index + 1}/${keys.size}) path=$filePath")
                val nimDBManager = NimController.getDatabase()
                // The database record is deleted before the file; when the database is null, only
                // the record step is skipped.
                nimDBManager?.deleteFileRecordsByFilePath(filePath)
                FileUtil.deleteFile(filePath)
                cleanedKeys.add(filePath)
            }
            // 统计实际清理的总字节数
            val actualCleanedBytes = cleanedKeys.sumOf { fileMap[it]?.fileSize ?: 0L }
            // Bytes are taken from the fileMap snapshot built before launch. For example, cleaned
            // a(10) and b(20) give 30, and a path missing from the map adds 0.
            NTLog.i(TAG, "cleanSelected: done, cleaned=${cleanedKeys.size}, actualBytes=$actualCleanedBytes")
            // One result is posted per run, even when it was cancelled or nothing was cleaned.
            cleanResult.postValue(Pair(cleanedKeys, actualCleanedBytes))
        }
    }

    /**
     * 从列表中移除已清理的文件并返回剩余文件的总大小（字节）
     */
    fun removeCleanedFiles(cleanedKeys: Set<String>): Long {
        val current = getCurrentFiles()
        val remaining = current.filter { it.filePath !in cleanedKeys }
        NTLog.i(TAG, "removeCleanedFiles: removed=${cleanedKeys.size}, remaining=${remaining.size}")
        // An empty remainder switches the screen to EmptyState instead of an empty ContentState.
        if (remaining.isEmpty()) {
            fileListState.postValue(ListState.EmptyState)
        } else {
            fileListState.postValue(ListState.ContentState(remaining, null))
        }
        // For example, files of 10, 20 and 30 bytes with the 10-byte one cleaned return 50.
        return remaining.sumOf { it.fileSize }
    }

    // ======================== 内部方法 ========================

    private fun getCurrentFiles(): List<IMFileRecord> {
        // Only ContentState yields files; loading, empty and error states give an empty list, so
        // selectedSize is 0 and isAllSelected is false.
        return (fileListState.value as? ListState.ContentState<IMFileRecord>)?.data ?: emptyList()
    }
}
