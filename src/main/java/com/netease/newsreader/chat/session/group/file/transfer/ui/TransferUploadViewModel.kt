/*
 * Keeps per-conversation views of the upload and download task lists held by
 * GroupFileTransferManager and forwards task actions to that manager. bindConversation stores the
 * conversation id and registers forever-observers on both global lists. Each emission is filtered
 * to tasks whose conversionId equals the stored id and is published through uploadTasks or
 * downloadTasks. onCleared removes both observers.
 */
package com.netease.newsreader.chat.session.group.file.transfer.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.netease.newsreader.chat.session.group.file.transfer.GroupFileTransferManager
import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import transfer.TransferTask

class TransferUploadViewModel : ViewModel() {

    /**
     * Set by bindConversation before the observers are registered, so the first filtered emission
     * already uses it.
     */
    private var conversationId: String = ""

    private val uploadTasksMutable = MutableLiveData<List<TransferTask>>()
    val uploadTasks: LiveData<List<TransferTask>> = uploadTasksMutable

    private val downloadTasksMutable = MutableLiveData<List<TransferTask>>()
    val downloadTasks: LiveData<List<TransferTask>> = downloadTasksMutable

    /**
     * Kept as fields so the same instances can be passed to removeObserver in onCleared.
     */
    private val uploadObserver = Observer<List<TransferTask>> { tasks ->
        filterUploads(tasks)
    }

    private val downloadObserver = Observer<List<TransferTask>> { tasks ->
        filterDownloads(tasks)
    }

    private fun filterDownloads(tasks: List<TransferTask>) {
        downloadTasksMutable.value = tasks.filter { it.conversionId == conversationId }
    }

    private val transferTypeMutable = MutableLiveData(TransferType.UPLOAD)
    private val transferType: LiveData<TransferType> = transferTypeMutable

    private val actionEnabledMutable = MutableLiveData(false)
    private val actionEnabled: LiveData<Boolean> = actionEnabledMutable

    private fun updateActionState() {
        // Picks the list that matches the current transferType; a null type gives a null list.
        val list = when (transferTypeMutable.value) {
            TransferType.UPLOAD -> uploadTasks.value
            TransferType.DOWNLOAD -> downloadTasks.value
            else -> null
        }
        // Enabled only when the chosen list has tasks and none is transferring; for example, two
        // tasks with one isTransferring give false, and a null or empty list also gives false.
        actionEnabledMutable.value = !list.isNullOrEmpty() && list.none { it.isTransferring }
    }
    private fun filterUploads(tasks: List<TransferTask>) {
        uploadTasksMutable.value = tasks.filter { it.conversionId == conversationId }
    }

    fun deleteTask(taskId: String) {
        GroupFileTransferManager.deleteTask(taskId)
    }

    fun bindConversation(conversionId: String) {
        this.conversationId = conversionId
        // observeForever is not tied to a lifecycle, so these registrations stay until onCleared
        // removes them.
        GroupFileTransferManager.uploadTasks.observeForever(uploadObserver)
        GroupFileTransferManager.downloadTasks.observeForever(downloadObserver)
    }

    fun startTransfers(type: TransferType) {
        GroupFileTransferManager.pauseAll(type)
        // Sets the enabled flag directly instead of recomputing it from the task list.
        actionEnabledMutable.value = true
    }

    fun cancelTask(taskId: String) {
        GroupFileTransferManager.pauseTask(taskId)
        updateActionState()
    }

    fun refreshTasks() {
        GroupFileTransferManager.refreshTaskLists()
        updateActionState()
    }

    fun stopTransfers(type: TransferType) {
        GroupFileTransferManager.resumeAll(type)
        actionEnabledMutable.value = false
    }

    fun retryTask(taskId: String) {
        GroupFileTransferManager.resumeTask(taskId)
        updateActionState()
    }
    fun pauseTask(taskId: String) {
        GroupFileTransferManager.retryTask(taskId)
    }

    override fun onCleared() {
        super.onCleared()
        GroupFileTransferManager.uploadTasks.removeObserver(uploadObserver)
        GroupFileTransferManager.downloadTasks.removeObserver(downloadObserver)
    }
}
