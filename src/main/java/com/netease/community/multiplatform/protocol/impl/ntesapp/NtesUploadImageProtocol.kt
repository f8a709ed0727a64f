/*
 * Lets a web page pick an image from the system album or the camera, optionally crop it to a
 * requested size, upload it, and receive the uploaded URL. invokeCallback stores the callback and
 * marks the request as waiting, then goes to pickFromAlbum, or to requestCameraPermission on the
 * main thread. The request ends through cancel, fail or onUploadSuccess. Each of these replies
 * only while the state is still waiting and then calls reset, so one request is answered at most
 * once. The callback, state and target size are shared instance fields, so a new request
 * overwrites the previous one.
 */
package com.netease.community.multiplatform.protocol.impl.ntesapp

import android.net.Uri
import android.text.TextUtils
import com.netease.ASMPrivacyUtil
import com.netease.cm.core.Core
import com.netease.community.App
import com.netease.community.biz.permission.config.PermissionConfig
import com.netease.community.biz.permission.config.PermissionConfigManager
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.SystemAlbumHelper
import com.netease.newsreader.common.base.view.ToastUtils
import com.netease.newsreader.common.thirdsdk.api.uploader.NtesUploader
import com.netease.newsreader.support.IdInterface.IGsonBean
import com.netease.newsreader.support.IdInterface.IPatchBean
import app.community.CommunityUploadConfig
import app.jsbridge.JsEvent
import app.media3.MediaPicker
import app.protocol.CallResult
import app.protocol.toObject
import app.res.ResourceIds
import app.upload.TaskListener
import app.util3.UriUtils
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

class NtesUploadImageProtocol : NtesBaseProtocol() {

    override fun getModuleName(): String {
        return "uploadImage"
    }

    /**
     * Held from invokeCallback until the request ends; reset clears it, so late results from the
     * picker or uploader reach no one.
     */
    private var resultCallback: ((CallResult) -> Unit)? = null

    private val idleState = 0
    private val stateWaiting = 2
    /**
     * Holds stateWaiting while a request is open and idleState once it has been answered or reset.
     */
    private var state: Int = idleState

    private val requestCode = 1001
    /**
     * A negative size means no crop was asked for; reset returns both sizes to -1 after every
     * request.
     */
    private var targetWidth = -1
    private var targetHeight = -1

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        resultCallback = callback
        state = stateWaiting
        // When params cannot be converted to NEUplaodImage, the method returns without invoking
        // the callback.
        val imageParams = params.toObject(NEUplaodImage::class.java) ?: return
        // With neither a fragment nor an activity there is no page to pick from, so the request
        // fails at once.
        if (fragment == null && activity == null) {
            callback(CallResult.FACTORY.failure("页面已销毁"))
            return
        }
        // NEUplaodImage defaults width and height to 0, so a page that omits them reaches
        // cropMedia with 0 by 0 instead of skipping the crop.
        targetWidth = imageParams.width
        targetHeight = imageParams.height
        // Any other from value, including null, takes the camera path.
        if (TextUtils.equals("album", imageParams.from)){
            pickFromAlbum()
        } else {
            App.getInstance().mainHandler.post(Runnable { requestCameraPermission() })
        }
    }

    private fun requestCameraPermission() {
        // Only the fragment's activity is used here. Without a fragment the method returns and no
        // reply is sent.
        val act = fragment?.run {
            activity
        } ?: return
        PermissionConfigManager.requestPermission(PermissionConfig.CAMERA, act, true) { permission: PermissionConfig ->
            if (permission === PermissionConfig.CAMERA) {
                if (permission.enable) {
                    // Captures upload straight away from either the picked or the cropped
                    // callback, and the Callback2 argument cancels the request.
                    MediaPicker.pickMedia(fragment, 0, object : MediaPicker.MediaCallback {
                        override fun onPicked(uri: Uri?) {
                            uploadImage(uri, getDefaultModuleName())
                        }

                        override fun onCropped(uri: Uri?) {
                            uploadImage(uri, getDefaultModuleName())
                        }
                    }, Callback2<Any?> {
                        cancel()
                    }, null)
                } else {
                    ToastUtils.showToastFromRes(Core.context(), ResourceIds.biz_android_m_permission_camera_detail)
                    cancel()
                }
            }
        }
    }

    private fun pickFromAlbum(){
        if (state == idleState){
            return
        }
        // The album path needs a fragment attached to an activity; fragment!! and requireActivity
        // throw otherwise.
        SystemAlbumHelper.pickImage(fragment!!.requireActivity(), object : SystemAlbumHelper.SystemAlbumCallback {
            override fun onPicked(uri: Uri?) {
                // A null pick is handled as the user backing out, so it cancels.
                if (uri == null) {
                    cancel()
                    return
                }
                // Cropping is skipped only when both sizes are negative; for example, width 300
                // with height -1 still goes to cropMedia.
                if (targetWidth < 0 && targetHeight < 0){
                    // no need to crop
                    uploadImage(uri, getDefaultModuleName())
                    return
                }
                MediaPicker.cropMedia(fragment!!.context, uri, targetWidth, targetHeight, object : MediaPicker.MediaCallback{
                    override fun onPicked(uri: Uri?) {
                        uploadImage(uri, getDefaultModuleName())
                    }

                    override fun onCropped(uri: Uri?) {
                        uploadImage(uri, getDefaultModuleName())
                    }
                }, {
                    // A failed crop shows the crop-failed toast and ends the request through fail.
                    ToastUtils.showToastFromRes(fragment!!.context, ResourceIds.biz_web_crop_image_failed)
                    fail()
                })
            }

            override fun onCancel() {
                cancel()
            }
        })
    }

    /**
     * Replies with the cancel failure only for a still-open request, then always resets, so later
     * picker callbacks find no callback to answer.
     */
    private fun cancel(){
        if (state == stateWaiting){
            resultCallback?.invoke(CallResult.FACTORY.failure("cancel"))
        }
        reset()
    }

    /**
     * Uploads a single uri with the community upload config and reports through onUploadSuccess or
     * fail. A null uri, or a false hasPermission check that shows the net_err toast, ends the
     * request before any upload starts.
     */
    private fun uploadImage(uri: Uri?, moduleName: String?) {
        if (uri == null) {
            fail()
            return
        }
        if (!hasPermission()) {
            ToastUtils.showToastFromRes(fragment!!.context, ResourceIds.net_err)
            fail()
            return
        }
        val uris = ArrayList<Uri>(1).apply { add(uri) }
        // Captured now so that later changes to the shared size fields cannot affect this upload.
        // Any non-negative size marks the uri for deletion after a successful upload; for example,
        // width 0 with height -1 deletes it.
        val needDeleteTmpUri = targetWidth >= 0 || targetHeight >= 0
        NtesUploader.getInstance().upload(uris, CommunityUploadConfig.getInstance(),
                object : TaskListener() {
                    override fun onTaskFinish(allFileFinish: Boolean, fileResults: List<String>, finishFileIndex: Int) {
                        // Only the first result is used; an empty list or an empty first entry
                        // counts as a failed upload.
                        val key = if (fileResults.isNullOrEmpty()) "" else fileResults[0]
                        if (TextUtils.isEmpty(key)) {
                            fail()
                        } else {
                            if (needDeleteTmpUri){
                                UriUtils.deleteUri(uri)
                            }
                            onUploadSuccess(key)
                        }
                    }

                    override fun onTaskFailed(message: String) {
                        fail()
                    }

                    // Shows an uploading toast and sends the page an ImageUploadProgressEvent of 0
                    // under the given module name, falling back to the default module.
                    override fun onTaskUploadStart() {
                        ToastUtils.showToast(fragment!!.context, "正在上传，请稍候...")
                        invokeFEMethod(JsEvent.ImageUploadProgressEvent(0), moduleName ?: getDefaultModuleName())
                    }
                })

    }

    /**
     * The URL is returned as a map with the single key url, and only while the request is still
     * waiting.
     */
    private fun onUploadSuccess(url: String) {
        if (state == stateWaiting){
            val result = HashMap<String, String>(2).apply {
                put("url", url)
            }
            resultCallback?.invoke(CallResult.FACTORY.ofMap(result))
        }
        reset()
    }

    /**
     * targetHeight is set to -1 first and then copied into targetWidth, so both end at -1.
     */
    private fun reset(){
        state = idleState
        targetHeight = -1
        targetWidth = targetHeight
        resultCallback = null
    }

    /**
     * Covers every non-cancel failure, including a null uri, a failed permission check, a crop
     * error, a failed upload and an empty result. All of them send the same reply message.
     */
    private fun fail() {
        if (state == stateWaiting){
            resultCallback?.invoke(CallResult.FACTORY.failure("未获取权限"))
        }
        reset()
    }

    /**
     * Gson-mapped request body: from selects the source, and width and height give the crop size,
     * both 0 when absent.
     */
    class NEUplaodImage : IGsonBean, IPatchBean {

        var from: String? = null
        var width = 0
        var height = 0
    }

    companion object {

        /**
         * Uploading is gated on ASMPrivacyUtil.isSdkEnabled, not on a runtime permission.
         */
        private fun hasPermission(): Boolean {
            return isPermissionGranted
        }

        private val isPermissionGranted: Boolean
            get() = ASMPrivacyUtil.isSdkEnabled()
    }
}
