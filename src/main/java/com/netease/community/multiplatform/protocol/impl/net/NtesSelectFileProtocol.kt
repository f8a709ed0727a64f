/*
 * Exposes a JS-callable "selectFile" action that lets web code pick local files and get back JSON
 * details about them. invokeCallback first asks for the STORAGE permission. Only if that is
 * granted does doPickFile hand the request to the hosting fragment, which must implement
 * FileSelectRequester. The selected URIs are checked for MIME type and size against the parsed
 * SelectFileParam. The survivors are returned as a JSON array of type, size, uri and name,
 * optionally with an uploaded URL. File metadata is read on the IO dispatcher, and results go back
 * through the supplied callback.
 */
package com.netease.community.multiplatform.protocol.impl.net

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.community.CommunityUploadConfig
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import app.upload.TaskListener
import com.netease.cm.core.Core
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.newsreader.chat.util.ContentUriUtils
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class NtesSelectFileProtocol : BaseJsPlugin() {

    /**
     * Bridges the uploader's listener to a suspended coroutine: it resumes with the first result
     * string once every file has finished, and with null on failure or cancel.
     */
    private class UploadCallback(
        private val continuation: Continuation<String?>
    ) : TaskListener() {
        override fun onTaskFinish(allFileFinish: Boolean, fileResults: MutableList<String>?, finishFileIndex: Int) {
            if (allFileFinish) {
                continuation.resume(if((fileResults?.size ?: 0) > 0) fileResults?.let { fileResults[0] } else null)
            }
        }

        override fun onTaskFailed(message: String?) {
            continuation.resume(null)
        }

        override fun onTaskCancel() {
            continuation.resume(null)
        }
    }

    /**
     * Suspends until UploadCallback resumes; only one URI is passed, so the result is that file's
     * entry or null.
     */
    private suspend fun uploadFile(uri: Uri): String? = suspendCoroutine{ continuation ->
        NtesUploader.getInstance().upload(listOf(uri), CommunityUploadConfig.getInstance(), UploadCallback(continuation))

    }

    //fixme 校验类型、大小等错误时，是返回错误，还是指返回一个不含错误的空数据
    private fun doPickFile(callback: (CallResult) -> Unit, params: JSONObject) {
        (fragment as? FileSelectRequester)?.let { requester ->
            val paramBean = params.toObject(SelectFileParam::class.java)
            // A missing param bean or maxCount means 1, which takes the single-file branch;
            // paramBean and maxCount are therefore non-null inside the multi-file branch, which
            // the later !! rely on.
            val maxCount = paramBean?.maxCount ?: 1
            if (maxCount > 1) {
                requester.requestFileSelect(paramBean!!.maxCount!!, paramBean.type, object : FileSelectCallback {
                    override fun onSingleFileSelected(uri: Uri?) {
                        // A single pick is folded into the list handler; a null URI becomes an
                        // empty list and so reports cancel.
                        onFilesSelected(uri?.let {listOf(uri)} ?: emptyList())
                    }

                    override fun onFilesSelected(uris: List<Uri>) {
                        if (uris.isEmpty()) {
                            callback(CallResult.FACTORY.failure("cancel select"))
                            return
                        }
                        // The activity is held weakly across the GlobalScope coroutine; if it is
                        // gone, the IO block returns early, validFiles stays empty and the caller
                        // gets the no-matching-files failure.
                        val weakActivity = WeakReference(activity)
                        // Runs on Main so the toasts and the callback fire on the main thread,
                        // while metadata queries move to IO.
                        GlobalScope.launch(Dispatchers.Main) {
                            val validFiles = mutableListOf<JSONObject>()
                            var hasTypeFail = false
                            var hasSizeFail = false
                            withContext(Dispatchers.IO) {
                                val context = weakActivity.get() ?: return@withContext
                                uris.forEach { uri ->
                                    val type = ContentUriUtils.getMimeType(context, uri)
                                    val size = ContentUriUtils.getFileSize(context, uri)
                                    if (paramBean.disableFilter != true) {
                                        val typeOk = isTypeAllowed(paramBean.type, type)
                                        val sizeOk = paramBean.maxSize.let {
                                            // A null or non-positive maxSize means no size limit;
                                            // e.g. maxSize 1000 rejects a 1500-byte file and
                                            // accepts a 900-byte one.
                                            if ((it ?: 0L) > 0) size <= it!! else true
                                        }
                                        if (!typeOk) hasTypeFail = true
                                        if (!sizeOk) hasSizeFail = true
                                        // Rejected files are skipped but recorded in the two flags
                                        // so one combined toast can be shown afterwards.
                                        if (!typeOk || !sizeOk) return@forEach
                                    }
                                    val item = JSONObject()
                                    item.put("type", type)
                                    item.put("size", size)
                                    item.put("uri", uri)
                                    item.put("name", ContentUriUtils.getDisplayName(context, uri))
                                    validFiles.add(item)
                                }
                            }
                            // Fails when nothing passed, whether the user picked only unsuitable
                            // files or the activity was lost.
                            if (validFiles.isEmpty()) {
                                callback(CallResult.FACTORY.failure("没有符合条件的文件"))
                                return@launch
                            }
                            // The toast wording depends on which kinds of rejection occurred:
                            // both, size only or type only.
                            if (hasTypeFail && hasSizeFail) {
                                ToastUtils.showToast(Core.context(), "部分文件大小/格式超限")
                            } else if (hasSizeFail) {
                                ToastUtils.showToast(Core.context(), "部分文件大小超限")
                            } else if (hasTypeFail) {
                                ToastUtils.showToast(Core.context(), "部分文件格式超限")
                            }
                            // Extra valid files are cut to the first maxCount in pick order, e.g.
                            // 5 valid with maxCount 3 keeps the first 3; with filtering disabled
                            // no cap is applied.
                            if (validFiles.size > paramBean.maxCount!! && paramBean.disableFilter != true) {
                                ToastUtils.showToast(Core.context(), "最多上传${paramBean.maxCount}个文件")
                                val newList = validFiles.take(paramBean.maxCount!!)
                                validFiles.clear()
                                validFiles.addAll(newList)
                            }
                            callback(CallResult.FACTORY.ofArray(JSONArray(validFiles)))
                        }
                    }
                })
            } else {
                requester.requestFileSelect(1, paramBean?.type, object : FileSelectCallback{
                    override fun onSingleFileSelected(uri: Uri?) {
                        val weakActivity = WeakReference(activity)
                        // Unlike the multi-file path, everything after the null check runs inside
                        // withContext(IO), so the toasts and callback here are invoked from the IO
                        // dispatcher.
                        GlobalScope.launch (Dispatchers.Main) {
                            val jo = JSONObject()
                            if (uri == null){
                                callback(CallResult.FACTORY.failure("cancel select"))
                                return@launch
                            }
                            withContext(Dispatchers.IO) {
                                val context = weakActivity.get() ?: run {
                                    callback(CallResult.FACTORY.failure("activity destroyed"))
                                    return@withContext
                                }
                                val type = ContentUriUtils.getMimeType(context, uri)
                                val size = ContentUriUtils.getFileSize(context, uri)
                                // Type is checked before size, so a file failing both reports only
                                // the type error.
                                if (paramBean?.disableFilter != true) {
                                    if (!isTypeAllowed(paramBean?.type, type)) {
                                        ToastUtils.showToast(Core.context(), "选取的文件类型不符合要求")
                                        callback(CallResult.FACTORY.failure("选取的文件类型不符合要求"))
                                        return@withContext
                                    }
                                    // Same size rule as the multi-file path: the limit applies
                                    // only when maxSize is positive.
                                    if (paramBean?.maxSize?.let { it > 0 && size > it } == true) {
                                        ToastUtils.showToast(Core.context(), "选取的文件大小不符合要求")
                                        callback(CallResult.FACTORY.failure("选取的文件大小不符合要求"))
                                        return@withContext
                                    }
                                }
                                jo.put("type", type)
                                jo.put("size", size)
                                jo.put("uri", uri)   //fixme uri是否需要判断权限情况（web端）？
                                jo.put("name", ContentUriUtils.getDisplayName(context, uri))
                                // Upload happens only on request and suspends until UploadCallback
                                // resumes; on failure or cancel url is null, and org.json's put
                                // with a null value removes the "url" key rather than storing
                                // null.
                                if (paramBean?.needUrl == true) {
                                    val url = uploadFile(uri)
                                    jo.put("url", url)
                                }
                                val finalResult = JSONArray()
                                finalResult.put(jo)
                                callback(CallResult.FACTORY.ofArray(finalResult))
                            }
                        }
                    }
                })
            }
        }
    }

    private fun isTypeAllowed(allowedTypes: List<String>?, actualType: String?): Boolean {

        return allowedTypes != null && actualType != null &&
                (allowedTypes.contains(actualType) ||
                        allowedTypes.contains("*/*") ||
                        allowedTypes.contains("image/*") && actualType.startsWith("image/") ||
                        allowedTypes.contains("audio/*") && actualType.startsWith("audio/") ||
                        allowedTypes.contains("video/*") && actualType.startsWith("video/")
                        )
    }

    private suspend fun validateAndBuildFileJson(uri: Uri, paramBean: SelectFileParam): JSONObject? = withContext(Dispatchers.IO) {
        // Reads the activity directly rather than through a weak reference and returns null when
        // it is absent.
        val context = activity ?: return@withContext null
        val type = ContentUriUtils.getMimeType(context, uri)
        val size = ContentUriUtils.getFileSize(context, uri)

        // 格式校验
        if (paramBean.disableFilter != true) {
            if (!isTypeAllowed(paramBean.type, type)) {
                ToastUtils.showToast(context, "选取的文件类型不符合要求")
                return@withContext null
            }

            // 大小校验
            if (size > (paramBean.maxSize ?: 0L)) {
                ToastUtils.showToast(context, "选取的文件大小不符合要求")
                return@withContext null
            }
        }

        JSONObject().apply {
            put("type", type)
            put("size", size)
            put("uri", uri)
            put("name", ContentUriUtils.getDisplayName(context, uri))
        }
    }

    /**
     * Proceeds only when the returned status is STORAGE and enabled; any other status reports "no
     * permission".
     */
    private fun checkStoragePermission(callback: (CallResult) -> Unit, params: JSONObject, status: PermissionConfig) {
        if (status == PermissionConfig.STORAGE && status.enable) {
            doPickFile(callback, params)
        } else {
            callback(CallResult.FACTORY.failure("no permission"))
        }
    }

    override fun getDefaultModuleName(): String = "media"

    override fun getModuleName(): String = "selectFile"


    /**
     * If activity is null, no permission request is made and the callback is never invoked.
     */
    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        (activity as FragmentActivity?)?.let { fragmentActivity ->
            PermissionConfigManager.requestPermission(
                PermissionConfig.STORAGE,
                fragmentActivity,
                true,
            ) { status ->
                checkStoragePermission(callback, params, status)
            }
        }
    }
}
