/*
 * Starts background uploads of local media before publishing and records each task id by
 * PreUploadType, so a type's batch can be cancelled later. Every upload goes through preUpload,
 * which removes duplicate URIs and hands them to NtesUploader with the module chosen by type. It
 * then stores any non-empty task id in preUploadTaskIds. The async entry points run this work on a
 * Core task, and the IM album variant first gathers non-network URIs from the selected media.
 * Writes to the map and the cancel path both hold this object's monitor.
 */
package com.netease.newsreader.common.thirdsdk.api.uploader

import android.net.Uri
import android.webkit.URLUtil
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.newsreader.chat.util.emptyToNull
import album.media.SelectedMediaManager
import app.upload.TaskListener
import app.community.CommunityDefaultConfig

object PublishPreUploadHelper {
    /**
     * 按预上传类型记录已发起的上传任务 id
     */
    private val preUploadTaskIds = mutableMapOf<PreUploadType, MutableSet<String>>()

    @Synchronized
    fun cancelPreUploadTasks(type: PreUploadType) {
        val ids = preUploadTaskIds.keys
        val values = preUploadTaskIds.values
        NTLog.i(
            "PublishPreUploadHelper",
            "cancelPreUploadTasks type:${type} taskIds:${ids}  ${values}"
        )
        // Cancels every recorded id of this type, then empties the set so a later call will not
        // cancel them again. Other types are untouched, and a type with no entry does nothing.
        preUploadTaskIds[type]?.forEach {
            NtesUploader.getInstance().cancel(it)
        }
        preUploadTaskIds[type]?.clear()
    }

    fun preUploadUri(preUploadType: PreUploadType, uri: Uri?) {
        if (uri != null) {
            val toUploadList = mutableListOf(uri)
            preUpload(preUploadType, toUploadList)
        }
    }

    fun preUpload(preUploadType: PreUploadType, list: List<Uri>) {
        // LinkedHashSet drops repeated URIs while keeping first-seen order, so [a, b, a] is
        // uploaded as [a, b].
        val toUploadList = LinkedHashSet<Uri>().apply {
            addAll(list)
        }
        NTLog.i(
            "PublishPreUploadHelper",
            "doPreUpload toUploadList:${toUploadList.joinToString(";")}"
        )
        val taskId = NtesUploader.getInstance()
            .upload(
                toUploadList.toList(),
                CommunityDefaultConfig.getInstance(),
                PreUploadListener(),
                true,
                if (preUploadType == PreUploadType.IM_ALBUM) {
                    NtesUploader.UPLOADER_MODULE_IM_ALBUM
                } else {
                    NtesUploader.UPLOADER_MODULE_DEFAULT
                }
            )
            ?.emptyToNull()
        // emptyToNull turns a blank id into null, and a null id is not recorded. The set for a
        // type is created on first use and keeps ids in insertion order.
        if (null != taskId) synchronized(this) {
            if (null == preUploadTaskIds[preUploadType]) {
                preUploadTaskIds[preUploadType] = LinkedHashSet()
            }
            preUploadTaskIds[preUploadType]?.add(taskId)
        }
    }

    fun preUploadImAlbumAsync() {
        Core.task().call { preUploadImAlbum() }.enqueue()
    }

    private fun preUploadImAlbum() {
        val toUploadList = collectLocalMediaUris()
        preUpload(PreUploadType.IM_ALBUM, toUploadList)
    }

    fun preUploadListAsync(list: List<Uri>) {
        Core.task().call { preUploadPublish(list) }.enqueue()
    }

    private fun preUploadPublish(files: List<Uri>) {
        preUpload(PreUploadType.PUBLISH, files)
    }

    private fun collectLocalMediaUris(): List<Uri> {
        val toUploadList = mutableListOf<Uri>()
        val mediaList = SelectedMediaManager.getInstance().getSelectedMedia()

        // A live photo contributes its still image and its video, and other media contribute their
        // main file and cover. Any URI that URLUtil reports as http or https is skipped, since it
        // is already remote.
        for (media in mediaList) {
            if (media.isLivePhoto()) {
                media.getLivePhotoImage()?.let { uri ->
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        toUploadList.add(uri)
                    }
                }
                media.getLivePhotoVideo()?.let { uri ->
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        toUploadList.add(uri)
                    }
                }
            } else {
                media.getMediaUri()?.let { uri ->
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        toUploadList.add(uri)
                    }
                }
                media.getCoverUri()?.let { uri ->
                    if (!URLUtil.isNetworkUrl(uri.toString())) {
                        toUploadList.add(uri)
                    }
                }
            }
        }

        return toUploadList
    }

    class PreUploadListener : TaskListener() {
        override fun onTaskFinish(allFileFinish: Boolean, fileResults: MutableList<String>?, finishFileIndex: Int) {
            super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
            NTLog.d(
                "PublishPreUploadHelper", "upload onTaskFinish" +
                        " allFileFinish:" + allFileFinish +
                        " fileResults:" + (fileResults?.joinToString(separator = ";") ?: "") +
                        " finishFileIndex:" + finishFileIndex
            )
        }
    }
}
