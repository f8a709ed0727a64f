/*
 * Handles permissions and uploads for recorded audio. checkPermissions collects whichever of the
 * microphone and storage scenes are not enabled and requests them one after another through
 * chained callbacks. It runs the final action only after the last one is granted.
 * handleRecordState uploads the non-empty recorded files through NtesUploader once encoding
 * finishes. On success it queues a request that posts the returned URLs to the server, then hands
 * the URLs to the caller. The activity is held weakly, so permission requests do nothing once it
 * is gone, and companion helpers pick the opus and spx URLs out of the uploaded list.
 */
package com.netease.community.modules.publishnew.audio

import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.community.CommunityUploadConfig
import app.request2.RequestDefine
import app.upload.TaskListener
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken
import com.netease.cm.core.Core
import com.netease.cm.core.log.NTLog
import com.netease.cm.core.utils.DataUtils
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.community.biz.permission.config.SceneConfig
import com.netease.newsreader.chat.session.basic.view.voice.BaseChatMsgVoiceStaticPanel
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean
import request.BodyRequest
import volley.VolleyManager
import java.io.File
import java.lang.ref.WeakReference

/**
 * Description: 语音录制功能
 */
class AudioRecordModel {

    /**
     * Null when the constructor gets a null activity; in that case, and after the activity is
     * collected, requestPermission never asks for anything.
     */
    private val activityRef: WeakReference<FragmentActivity>?

    constructor(activity: FragmentActivity?) {
        this.activityRef = if (activity != null) WeakReference<FragmentActivity>(activity) else null
    }

    private fun showPermissionDeniedTip() {
        ToastUtils.showToast(
            Core.context(), "请申请权限后使用"
        )
    }
    /**
     * Results for any other scene are ignored. The grant is judged by reading scene.enable again
     * after the check, not from permissionConfig. The default denial handler shows a toast;
     * passing null makes denial silent.
     */
    private fun requestPermission(
        scene: SceneConfig,
        afterGetPermission: () -> Unit,
        onDeniedPermission: (()-> Unit)? = ::showPermissionDeniedTip
    ) {
        val activity = activityRef?.get()
        if (activity != null) {
            PermissionConfigManager.checkScenePermission(
                scene,
                activity
            ) { permissionConfig: PermissionConfig, sceneConfig: SceneConfig ->
                if (sceneConfig == scene) {
                    if (scene.enable) {
                        afterGetPermission.invoke()
                    } else {
                        onDeniedPermission?.invoke()
                    }
                }
            }
        }
    }

    /**
     * curIndex is the entry just granted, and this requests curIndex + 1. With [microphone,
     * storage], index 0 is requested first; its grant calls this with 0, which requests index 1,
     * and that grant calls this with 1. nextIndex 2 equals the size, so the final action runs. A
     * denial ends the chain without running it.
     */
    private fun requestPermissionsFrom(
        curIndex: Int,
        permissions: List<SceneConfig>,
        afterGetAllPermissions: () -> Unit
    ) {
        val nextIndex = curIndex + 1
        if (nextIndex  <  permissions.size) {
            val permission = permissions[nextIndex]
            requestPermission(permission, afterGetPermission = {
                requestPermissionsFrom(nextIndex, permissions, afterGetAllPermissions)
            })
        } else {
            afterGetAllPermissions.invoke()
        }
    }
    fun checkPermissions(afterGetAllPermissions: () -> Unit) {
        NTLog.i(
            "AudioRecordModel",
            "checkPermissions MICROPHONE_PUBLISH_CONTENT:${SceneConfig.MICROPHONE_PUBLISH_CONTENT.enable} STORAGE_PUBLISH_CONTENT:${SceneConfig.STORAGE_PUBLISH_CONTENT.enable}"
        )
        // 检查对应权限，未授权的依次申请，全部授权后回调
        // 需要授权的权限：
        //  1、 麦克风
        //  2、 存储权限
        if (SceneConfig.MICROPHONE_PUBLISH_CONTENT.enable && SceneConfig.STORAGE_PUBLISH_CONTENT.enable) {
            // 如果都有权限，直接回调
            afterGetAllPermissions()
            return
        } else {
            val permissions = mutableListOf<SceneConfig>()
            // Only scenes that are not yet enabled are queued, in microphone-then-storage order.
            if (!SceneConfig.MICROPHONE_PUBLISH_CONTENT.enable) {
                permissions.add(SceneConfig.MICROPHONE_PUBLISH_CONTENT)
            }
            if (!SceneConfig.STORAGE_PUBLISH_CONTENT.enable) {
                permissions.add(SceneConfig.STORAGE_PUBLISH_CONTENT)
            }
            // Reaching the else branch means at least one scene read as disabled, so the list
            // usually holds one or two entries.
            if (permissions.isNotEmpty()) {
                requestPermission(permissions[0], afterGetPermission = {
                    requestPermissionsFrom(0, permissions, afterGetAllPermissions)
                })
            }
        }
    }

    /**
     * Acts only on STOP_AND_ENCODE_FINISH and PERMISSION. If the path list fails DataUtils.valid,
     * nothing is uploaded and neither callback fires.
     */
    fun handleRecordState(
        recordState: BaseChatMsgVoiceStaticPanel.RecordState,
        recordFilePath: MutableList<String>,
        recordLength: Float,
        uploadSuccess: ((List<String>) -> Unit)? = null,
        uploadFail: ((String?) -> Unit)? = null
    ) {
        when (recordState) {

            BaseChatMsgVoiceStaticPanel.RecordState.STOP_AND_ENCODE_FINISH -> {
                if (DataUtils.valid(recordFilePath)) {
                    uploadRecordFiles(recordFilePath, onUploadSuccess = {
                        NTLog.i("AudioRecordModel", "commonRecordCallback onUploadSuccess:$it path:${recordFilePath}")
                        uploadSuccess?.invoke(it)
                    }, onUploadFail = {
                        NTLog.i("AudioRecordModel", "commonRecordCallback onUploadFail:$it")
                        uploadFail?.invoke(it)
                    })
                }
            }
            BaseChatMsgVoiceStaticPanel.RecordState.PERMISSION -> {
                // Permissions are requested, but nothing further runs after they are granted.
                checkPermissions {  }
            }
            else -> {

            }
        }
    }

    /**
     * 上传音频url
     */
    private fun uploadVoiceUrls(voiceUrls: List<String>?) {
        // The response is parsed into BaseCodeMsgBean but never checked, and nothing reports a
        // failed request to the caller.
        val uploadAudioUrls = RequestDefine.uploadAudioUrls(voiceUrls)
        VolleyManager.addRequest(BodyRequest<BaseCodeMsgBean>(
            uploadAudioUrls
        ) { JsonUtils.fromJsonToken(it, BaseCodeMsgTypeToken()) })
    }

    /**
     * A subclass keeps the generic type so Gson can build BaseCodeMsgBean from the JSON.
     */
    private class BaseCodeMsgTypeToken : TypeToken<BaseCodeMsgBean?>()

    private fun uploadRecordFiles(
        recordFilePath: MutableList<String>,
        onUploadSuccess: (List<String>) -> Unit,
        onUploadFail: (String?) -> Unit
    ) {
        uploadAudioFiles(
            recordFilePath,
            onUploadSuccess = { handleUploadedUrls(it, onUploadSuccess) },
            onUploadFail = onUploadFail
        )
    }

    /**
     * The URL request is queued before the caller's success callback, so the caller hears of
     * success whatever that request's outcome.
     */
    private fun handleUploadedUrls(it: List<String>, function: (List<String>) -> Unit) {
        uploadVoiceUrls(it)
        function.invoke(it)
    }

    companion object {

        /**
         * With more than one URL, returns the first one only if it ends in ".opus", otherwise
         * null. With a null list, zero URLs or one URL, returns an empty string, not null.
         * ["a.opus", "b.spx"] gives "a.opus", and ["b.spx"] gives "".
         */
        fun getOpusUrl(voiceUrls: List<String>?): String? {
            return if ((voiceUrls?.size ?: 0) > 1) {
                // 多个url时，取第一个，且须为opus的url
                voiceUrls?.getOrNull(0)?.takeIf { it.endsWith(".opus") }
            } else ""
        }
        /**
         * Takes index 1 when there is more than one URL, otherwise index 0. Returns null for a
         * null or empty list, or when that entry does not end in ".spx". ["a.opus", "b.spx"] and
         * ["b.spx"] both give "b.spx".
         */
        fun getSpxUrl(voiceUrls: List<String>?): String? {
            return voiceUrls
                ?.getOrNull(
                    if (voiceUrls.size > 1) 1 else 0
                )?.takeIf { it.endsWith(".spx") }
        }

        fun uploadAudioFiles(
            recordFilePath: MutableList<String>,
            onUploadSuccess: (List<String>) -> Unit,
            onUploadFail: (String?) -> Unit
        ) {
            // Empty paths are dropped and the remaining URIs keep their order. If every path is
            // empty, an empty URI list is still passed to the uploader.
            val realPaths = mutableListOf<String>()
            recordFilePath.forEach {
                if (!TextUtils.isEmpty(it)) {
                    realPaths.add(it)
                }
            }
            val uris = mutableListOf<Uri>()
            realPaths.forEach {
                val uri: Uri = Uri.fromFile(File(it))
                uris.add(uri)
            }
            NtesUploader.getInstance()
                .upload(uris, CommunityUploadConfig(), UploadCallback(onUploadFail, onUploadSuccess))
        }

        /**
         * Turns the uploader's task events into the two lambdas; the parent handlers run first in
         * each override.
         */
        class UploadCallback(
            private val onUploadFail: (String?) -> Unit,
            private val onUploadSuccess: (List<String>) -> Unit
        ) : TaskListener() {
            override fun onTaskCancel() {
                super.onTaskCancel()
                // A cancel is reported as a failure with an empty message.
                onUploadFail("")
            }

            override fun onTaskFailed(message: String?) {
                super.onTaskFailed(message)
                onUploadFail(message)
            }

            override fun onTaskFinish(
                allFileFinish: Boolean,
                fileResults: List<String>?,
                finishFileIndex: Int
            ) {
                super.onTaskFinish(allFileFinish, fileResults, finishFileIndex)
                // Calls where allFileFinish is false are ignored, so the caller is told only once
                // the whole task finishes.
                if (allFileFinish) {
                    NTLog.i("AudioRecordModel", "uploadAudioTaskFinish:$fileResults")
                    if (fileResults != null) {
                        onUploadSuccess(fileResults)
                    } else {
                        // The message here is always "fileResult:null".
                        onUploadFail("fileResult:" + fileResults)
                    }
                }
            }
        }
    }
}
