/*
 * Wraps NtesUploader.upload in a suspend function. The caller resumes with the file results once
 * every file has finished, with null if the task is cancelled, or with a RuntimeException carrying
 * the error text if it fails.
 */
package com.netease.newsreader.common.thirdsdk.api.uploader

import android.net.Uri
import app.upload.TaskListener
import app.community.CommunityUploadConfig
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun NtesUploader.uploadFilesAndAwait(
    files: List<Uri>,
    config: CommunityUploadConfig
): List<String>? {
    return suspendCoroutine { continuation ->
        upload(files, config, object : TaskListener() {

            override fun onTaskFinish(allFileFinish: Boolean, fileResults: MutableList<String>?, finishFileIndex: Int) {
                // Per-file finish reports before the last file are ignored.
                if (allFileFinish) {
                    continuation.resume(fileResults)
                }
            }

            override fun onTaskCancel() {
                continuation.resume(null)
            }

            override fun onTaskFailed(error: String?) {
                continuation.resumeWithException(RuntimeException(error))
            }
        })
    }
}
