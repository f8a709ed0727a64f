/*
 * Republishes the upload and download task lists. Both repository queries run on the caller's
 * context, and then the two observable values are assigned together on the main dispatcher.
 */
package com.netease.newsreader.chat.session.group.file.transfer

import com.netease.newsreader.chat.session.group.file.transfer.bean.TransferType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 刷新任务列表数据：先查询上传/下载任务，再切到主线程更新。 */
internal suspend fun GroupFileTransferManager.refreshTaskLists() {
    val repo = this.repository
    val upload = repo.getTasksByType(TransferType.UPLOAD)
    val download = repo.getTasksByType(TransferType.DOWNLOAD)
    withContext(Dispatchers.Main) {
        this@refreshTaskLists.uploadTasksData.value = upload
        this@refreshTaskLists.downloadTasksData.value = download
    }
}
