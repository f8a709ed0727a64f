/*
 * Handles net.uploadFile by turning every uri in files into a Uri and passing the list to
 * NtesUploader together with a TaskListener. The upload config is either the shared instance or a
 * fresh one with the requested bucket. When isProgress is set, progress is pushed to the page as
 * UploadFileProgressEvent, at most once a second. The final result uses callback: a failure
 * message, or, once all files finish, an array of {id, url} in files order.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.net.Uri
import app.community.CommunityUploadConfig
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.upload.TaskListener
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.thunderuploader.bean.FileProgress
import app.jsbridge.JsEvent
import java.util.concurrent.atomic.AtomicLong
import org.json.JSONArray
import org.json.JSONObject

class UploadFileHandler : BaseJsPlugin() {

    /**
     * Time in ms of the last progress event sent. It is shared by every upload on this handler
     * instance, so concurrent uploads share one once-per-second budget.
     */
    private val lastProgressTime = AtomicLong(0)

    override fun getDefaultModuleName(): String {
        return "net"
    }

    override fun getModuleName(): String {
        return "uploadFile"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        val files = params.optJSONArray("files")
        // Kept in files order, because the uploader's indexes are used below to look items up in
        // files.
        val nameUris = mutableListOf<Uri>()
        val results = JSONArray()
        if (files == null || files.length() < 1) {
            callback.invoke(CallResult.FACTORY.failure("参数y异常"))
            return
        }
        for(i in 0 until files.length()) {
            val item = files.getJSONObject(i)
            // A missing uri makes optString return an empty string, so Uri.parse yields an empty
            // Uri here rather than failing.
            val uri = Uri.parse(item?.optString("uri"))
            nameUris.add(uri)
        }
        // Captured by the listener and set only when upload returns, so a progress event fired
        // before then reports an empty taskId.
        var taskId = ""
        val iBucket = params.optString("bucket", "")
        // A bucket goes on a fresh config, so the shared one keeps its default for later uploads.
        val communityUploadConfig = if (iBucket.isNotEmpty()) CommunityUploadConfig() else CommunityUploadConfig.getInstance()
        if(iBucket.isNotEmpty()) {
            communityUploadConfig.bucket = iBucket
        }
        taskId = NtesUploader.getInstance().upload(
            nameUris,
            communityUploadConfig,
            object : TaskListener() {
                override fun onProgress(
                    taskTotalSize: Long,
                    taskUploadSize: Long,
                    fileProgresses: MutableList<FileProgress>,
                    changedFileIndex: Int,
                ) {
                    // Progress goes to the page as a JS event, not through callback, which is kept
                    // for the final result.
                    if (params.optBoolean("isProgress")) {
                        // 限制1秒调一次
                        val currentTime = System.currentTimeMillis()
                        val lastTime = lastProgressTime.get()
                        // Example: with the last event at 10000 ms, a call at 10600 returns early
                        // and one at 11000 may send.
                        if (currentTime - lastTime < 1000) {
                            return
                        }
                        // compareAndSet lets only one of two racing threads claim the slot; the
                        // other drops its event.
                        if (lastProgressTime.compareAndSet(lastTime, currentTime)) {
                            // fileObj is the caller's own item from files, so the progress fields
                            // are written into the params array and stay there for later events.
                            files.optJSONObject(changedFileIndex).let { fileObj ->
                                fileObj.put("uploadedSize", taskUploadSize)
                                fileObj.put("totalSize", taskTotalSize)
                                fileObj.put("taskId", taskId)
                                var uniqueId: String? = null
                                files.getJSONObject(changedFileIndex)?.let { fileItemObj ->
                                    uniqueId = fileItemObj.optString("id", "")
                                }
                                fileObj.put("id", uniqueId)
                                this@UploadFileHandler.invokeFEMethod(
                                    JsEvent.UploadFileProgressEvent(fileObj),
                                    "net"
                                )
                            }
                        }
                    }
                }

                // A null failure message is passed on as an empty string.
                override fun onTaskFailed(message: String?) {
                    callback.invoke(CallResult.FACTORY.failure(message ?: ""))
                }

                override fun onTaskFinish(
                    allFileFinish: Boolean,
                    fileResults: MutableList<String>?,
                    finishFileIndex: Int,
                ) {
                    // Progress on single files is ignored here; callback fires only when every
                    // file is done and fileResults is present.
                    if (allFileFinish && fileResults != null) {
                        // Pairs by index: fileResults[0] gets the id of files[0], and results
                        // keeps that order.
                        for (nextInt in fileResults.indices) {
                            val fileUrl = fileResults[nextInt]
                            val item = files.getJSONObject(nextInt)
                            val uniqueId = item?.optString("id", "")
                            val resultObj = JSONObject().apply {
                                put("id", uniqueId)
                                put("url", fileUrl)
                            }
                            results.put(resultObj)
                        }
                        callback.invoke(CallResult.FACTORY.ofArray(results))
                    }
                }
            },
        )
    }
}
