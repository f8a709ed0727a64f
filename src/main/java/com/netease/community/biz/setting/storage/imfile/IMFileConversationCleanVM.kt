/*
 * Lets the user pick IM conversations that hold files and delete those files, one conversation at
 * a time. loadData reads per-conversation file summaries from the NIM database on an IO coroutine,
 * fills in names and avatars, and posts the list to uiState. Selections live in selectedIds.
 * cleanSelected deletes the records and directory for each selected id and posts the cleaned ids
 * with their summed sizes to cleanResult, which removeCleanedConversations can then take to drop
 * those rows. The selection and size helpers only see rows while uiState holds a ContentState, so
 * before a successful load they report empty or zero.
 */
package com.netease.community.biz.setting.storage.imfile

import androidx.lifecycle.MutableLiveData
import com.netease.cm.core.call.ICallback
import com.netease.cm.core.failure.Failure
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.base.list.ListState
import com.netease.newsreader.chat.nim.NimController
import com.netease.newsreader.chat.util.FileUtils2
import com.netease.newsreader.chat_api.bean.biz.ChatListItemBean
import com.netease.newsreader.chat_api.db.ResultCallback
import app.io.FileUtil
import viewmodel.BaseViewModel
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * IM 文件清理列表 VM：按会话多选清理
 */
internal class IMFileConversationCleanVM : BaseViewModel() {

    /**
     * Starts in LoadingState, so currentConversations returns an empty list until loadData posts
     * content.
     */
    val uiState = MutableLiveData<ListState<IMFileConversationBean>>(ListState.LoadingState)
    /**
     * Holds conversation ids. Updates go through postValue, so the new set reaches value only once
     * the main thread runs the post.
     */
    val selectedIds = MutableLiveData<Set<String>>(emptySet())

    /** 清理完成事件：(已清理的convId集合, 释放字节数) */
    val cleanResult = MutableLiveData<Pair<Set<String>, Long>?>(null)

    private val singleDeleteResult = MutableLiveData<Pair<String, Long>?>(null)

    /** 取消标志，支持用户中途停止清理 */
    @Volatile
    private var cancelled = false

    fun loadData() {
        NTLog.i(TAG, "loadData: start")
        // On a reload, a list that is already shown stays on screen instead of being replaced by
        // the loading state.
        if (uiState.value !is ListState.ContentState<*>) {
            uiState.postValue(ListState.LoadingState)
        }
        launchIo {
            try {
                val dbManager = NimController.getDatabase()
                if (dbManager == null) {
                    NTLog.e(TAG, "loadData: nimDBManager is null")
                    uiState.postValue(ListState.ErrorState)
                    return@launchIo
                }

                // Turns the database callback into a suspending call. A null result is treated as
                // an empty list, which later yields EmptyState.
                val rawList = suspendCoroutine<List<IMFileConversationBean>> { cont ->
                    dbManager.loadConversationFileSummary(3000, object : ResultCallback<List<IMFileConversationBean>> {
                        override fun onResult(result: List<IMFileConversationBean>?) {
                            NTLog.i(TAG, "loadConversationFileSummary: count=${result?.size ?: 0}")
                            cont.resume(result ?: emptyList())
                        }
                    })
                }

                // 逐条查询会话名称和头像，查不到时沿用原值
                NTLog.i(TAG, "loadData: enriching ${rawList.size} conversations with chat info")
                // Runs one lookup per conversation, in order, on the IO coroutine. A failed lookup
                // resumes with null, so that row keeps its summary values.
                val list = rawList.map { data ->
                    val chatBean = suspendCoroutine<ChatListItemBean?> { cont ->
                        dbManager.loadChatListItemByConversationId(
                            data.conversationId,
                            object : ICallback<ChatListItemBean> {
                                override fun onSuccess(result: ChatListItemBean) { cont.resume(result) }
                                override fun onFailure(error: Failure) {
                                    NTLog.i(TAG, "loadChatListItemByConversationId failed: convId=${data.conversationId}")
                                    cont.resume(null)
                                }
                            }
                        )
                    }
                    val chatInfo = chatBean?.chatInfo
                    // ifEmpty turns an empty chatName or chatAvatar into null, so an empty string
                    // falls back to the summary value. For example, chatName "" keeps the
                    // summary's conversationName.
                    data.copy(
                        conversationName = chatInfo?.chatName?.ifEmpty { null } ?: data.conversationName,
                        avatarUrl = chatInfo?.chatAvatar?.ifEmpty { null } ?: data.avatarUrl
                    )
                }

                if (list.isEmpty()) {
                    NTLog.i(TAG, "loadData: result is empty -> Empty state")
                    uiState.postValue(ListState.EmptyState)
                    return@launchIo
                }
                NTLog.i(TAG, "loadData: success, conversationCount=${list.size}")
                uiState.postValue(ListState.ContentState(list, null))
            } catch (e: Exception) {
                NTLog.e(TAG, e)
                uiState.postValue(ListState.ErrorState)
            }
        }
    }

    /**
     * Builds a new set rather than changing the current one, so observers receive a different
     * instance.
     */
    fun toggleSelect(conversationId: String) {
        val current = selectedIds.value?.toMutableSet() ?: mutableSetOf()
        if (conversationId in current) current.remove(conversationId) else current.add(conversationId)
        NTLog.i(TAG, "toggleSelect: convId=$conversationId, selectedCount=${current.size}")
        selectedIds.postValue(current)
    }

    fun selectAll() {
        val all = currentConversations().map { it.conversationId }.toSet()
        NTLog.i(TAG, "selectAll: count=${all.size}")
        selectedIds.postValue(all)
    }

    fun clearSelection() {
        NTLog.i(TAG, "clearSelection")
        selectedIds.postValue(emptySet())
    }

    /**
     * An empty list returns false even though both counts are 0.
     */
    fun isAllSelected(): Boolean {
        val total = currentConversations().size
        val selected = selectedIds.value?.size ?: 0
        return total > 0 && selected == total
    }

    /**
     * 按选中的会话批量删除文件，支持用户中途停止。
     */
    internal fun cleanSelected() {
        // Takes a copy of the current selection, so toggles made during the run do not change
        // which ids are deleted.
        val ids = selectedIds.value?.toList() ?: return
        if (ids.isEmpty()) return
        // Resets the flag, so a cancel from an earlier run does not stop this one.
        cancelled = false
        val total = ids.size
        NTLog.i(TAG, "cleanSelected: start, total=$total, estimatedBytes=${getSelectedSize()}")

        // 预先建立 convId → fileSize 映射
        val sizeMap = currentConversations()
            .filter { it.conversationId in ids }
            .associate { it.conversationId to it.totalSize }

        // The sizes are looked up before the coroutine starts, using the list as it is now. A
        // selected id that is missing from the list counts as 0 bytes.
        launchIo {
            val cleanedIds = mutableSetOf<String>()

            ids.forEachIndexed { index, convId ->
                if (cancelled) {
                    NTLog.i(TAG, "cleanSelected: cancelled at index=$index")
                    return@forEachIndexed
                }
                NTLog.i(TAG, "cleanSelected: cleaning convId=$convId (${index + 1}/$total)")
                // If the database is null, record deletion is skipped, but the directory is still
                // deleted and the id is still counted as cleaned.
                NimController.getDatabase()?.deleteFileRecordsByConversationId(convId)
                FileUtil.deletePath(FileUtils2.getConversationFileDir(convId))
                cleanedIds.add(convId)
            }

            // 用已删除会话的 size 总和估算实际释放空间
            val actualFreed = cleanedIds.sumOf { convId -> sizeMap[convId] ?: 0L }
            NTLog.i(TAG, "cleanSelected: done, cleaned=${cleanedIds.size}, actualBytes=$actualFreed")
            cleanResult.postValue(Pair(cleanedIds, actualFreed))
        }
    }

    /**
     * 删除清理完成后，从本地列表中移除已清理的会话，刷新 UI。
     */
    fun removeCleanedConversations(cleanedIds: Set<String>) {
        // Example: rows A, B and C with cleanedIds {A, C} leave [B] as ContentState. Removing
        // every row posts EmptyState instead.
        val updated = currentConversations().filterNot { it.conversationId in cleanedIds }
        NTLog.i(TAG, "removeCleanedConversations: removed=${cleanedIds.size}, remaining=${updated.size}")
        if (updated.isEmpty()) {
            uiState.postValue(ListState.EmptyState)
        } else {
            uiState.postValue(ListState.ContentState(updated, null))
        }
    }

    /**
     * Sums totalSize over the selected ids that are present in the current list. Ids not found in
     * the list add nothing.
     */
    fun getSelectedSize(): Long {
        val ids = selectedIds.value ?: return 0L
        return currentConversations()
            .filter { it.conversationId in ids }
            .sumOf { it.totalSize }
    }

    private fun currentConversations(): List<IMFileConversationBean> {
        return (uiState.value as? ListState.ContentState)?.data ?: emptyList()
    }

    /**
     * 取消清理操作。设置标志位，cleanSelected 的循环会在后续迭代中检查并跳过剩余会话。
     */
    internal fun cancelClean() {
        NTLog.i(TAG, "cancelClean: user cancelled cleaning")
        // Volatile, so the IO loop in cleanSelected sees the change at its next check.
        cancelled = true
    }

    companion object {
        private const val TAG = "IMFileCleanVM"
    }
}
