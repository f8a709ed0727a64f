/*
 * Deletes records through the repository on the supplied scope and adds each deleted id to a state
 * flow that lists can use to hide items. Success or failure results go out separately on a shared
 * flow. observeGlobalEvents passes every Deleted event from RecordEventBus into markDeletedLocally
 * with fromGlobal set to true, so the toast observer stays silent for those.
 */
package com.netease.community.modules.record.list

import com.netease.cm.core.log.NTLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val TAG = "DeleteRecordUseCase"

class DeleteRecordUseCase(
    private val repository: RecordListRepository,
    private val scope: CoroutineScope
) {
    // 已删除的记录ID集合，用作已删除标记
    private val _deletedIds = MutableStateFlow<Set<String>>(emptySet())
    val deletedIdsFlow: StateFlow<Set<String>> = _deletedIds.asStateFlow()
    
    // 删除事件流
    private val _eventFlow = MutableSharedFlow<RecordActionResult>(extraBufferCapacity = 1)
    val eventFlow: SharedFlow<RecordActionResult> = _eventFlow.asSharedFlow()

    fun clearDeletedIds() {
        // The guard only skips a redundant write and log, since an equal empty set would not
        // re-emit.
        if (_deletedIds.value.isNotEmpty()) {
            _deletedIds.value = emptySet()
            NTLog.d(TAG, "已清空已删除记录ID集合")
        }
    }

    fun delete(docid: String) {
        scope.launch {
            NTLog.i(TAG, "开始删除记录: docid=$docid")
            // Both a false result and a failed call emit Failed, and only a true result adds the
            // id.
            repository.deleteRecord(docid)
                .onSuccess { success ->
                    if (success) {
                        NTLog.i(TAG, "删除记录成功: docid=$docid")
                        // 添加到已删除记录ID集合
                        val current = _deletedIds.value.toMutableSet()
                        current.add(docid)
                        _deletedIds.value = current
                        // 发送成功事件（用于Toast等）
                        _eventFlow.tryEmit(RecordActionResult.Success(docid))
                    } else {
                        NTLog.w(TAG, "删除记录失败: docid=$docid, 业务码异常")
                        // 发送失败事件
                        _eventFlow.tryEmit(RecordActionResult.Failed(docid, "删除失败"))
                    }
                }
                .onFailure { e ->
                    NTLog.w(TAG, "删除记录失败: docid=$docid, error=${e.message}")
                    // 发送失败事件
                    _eventFlow.tryEmit(RecordActionResult.Failed(docid, e.message))
                }
        }
    }

    /**
     * 将 docId 标记为已删除，并发送删除成功事件
     */
    fun markDeletedLocally(docid: String, fromGlobal: Boolean) {
        // Does the same update as a successful delete, but synchronously and without a repository
        // call.
        val current = _deletedIds.value.toMutableSet()
        current.add(docid)
        _deletedIds.value = current
        _eventFlow.tryEmit(RecordActionResult.Success(docid, fromGlobal))
        NTLog.d(TAG, "本地标记记录已删除: docid=$docid, fromGlobal=$fromGlobal")
    }

    companion object
}

fun DeleteRecordUseCase.observeGlobalEvents(scope: CoroutineScope) {
    // Runs in the caller's scope rather than the use case's, and collects until that scope is
    // cancelled.
    scope.launch {
        RecordEventBus.eventState.collect { e ->
            when (e) {
                is RecordEvent.Deleted -> {
                    // 使用统一的处理逻辑，fromGlobal = true
                    NTLog.d(TAG, "收到全局删除事件，fromGlobal=true: docId=${e.docId}")
                    markDeletedLocally(e.docId, true)
                }
            }
        }
    }
}
