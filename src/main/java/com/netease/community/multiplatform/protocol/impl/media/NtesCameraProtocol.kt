/*
 * Bridges a script call to the native camera: it checks the requested type, opens the photo or
 * video picker and returns the captured file's URI. invokeCallback maps the params to CameraParam
 * and rejects any type other than "photo" or "video". For a valid type it starts a main-thread
 * coroutine that suspends in launchPhotoPicker or launchVideoPicker. Each picker resumes with the
 * CameraResultData from its filter callback, or with null from its path callback. A null result is
 * reported as a failure; otherwise a CameraResult carrying fileUri and type is returned through
 * ofBean.
 */
package com.netease.community.multiplatform.protocol.impl.media

import android.content.Context
import app.protocol.BaseJsPlugin
import app.protocol.CallResult
import app.protocol.toObject
import com.netease.cm.core.Core
import com.netease.newsreader.common.album.AlbumFactory
import com.netease.newsreader.common.album.Callback2
import com.netease.newsreader.common.album.CameraResultData
import com.netease.newsreader.support.IdInterface.IGsonBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class NtesCameraProtocol: BaseJsPlugin() {

    override fun getDefaultModuleName(): String {
        return "media"
    }

    override fun getModuleName(): String {
        return "camera"
    }

    override fun invokeCallback(params: JSONObject, callback: (CallResult) -> Unit) {
        // toObject turns the JSON into CameraParam; a null object or an unknown type fails here,
        // so the coroutine below only ever sees "photo" or "video".
        val paramData = params.toObject(CameraParam::class.java)
        if (paramData == null || (paramData.type !="photo" && paramData.type !="video")){
            callback(CallResult.FACTORY.failure("参数错误, type must be 'photo' or 'video'"))
            return
        }

        // The hosting fragment's context is used when present, and Core.context() otherwise.
        val context = fragment?.context ?: Core.context()
        // The picker is built and started on the main thread, and the coroutine stays suspended
        // until one of the picker's callbacks resumes it.
        GlobalScope.launch(Dispatchers.Main) {
            // A when over a String needs an else branch; after the check above it cannot be taken.
            val cameraResult = when(paramData.type) {
                "photo" -> launchPhotoPicker(context!!)
                "video" -> launchVideoPicker(context!!)
                else -> null
            }
            // Null means the picker's path callback fired instead of its filter callback.
            if (cameraResult == null) {
                callback(CallResult.FACTORY.failure("拍摄取消或失败"))
                return@launch
            }
            val result = CameraResult()
            // The picker's uri may itself be null, so a success result can still carry a null
            // fileUri.
            result.fileUri = cameraResult.uri?.toString()
            result.type = paramData.type
            callback(CallResult.FACTORY.ofBean(result))
        }
    }

    /**
     * Opens the album picker for a single item, with setTimeout(60000) and setMaxSize(10 * 1024 *
     * 1024 * 10 = 104857600), and suspends until the filter callback resumes with the chosen data
     * or the path callback resumes with null.
     */
    private suspend fun launchVideoPicker(context: Context): CameraResultData? {
        return suspendCoroutine { continuation ->
            AlbumFactory.createContextPicker(context).album().apply {
                setEnabled(true)
                maxCount = 1
                setTimeout(60 * 1000L)
                setMaxSize(10 * 1024 * 1024 * 10L)
                setFilterCallback(object : Callback2<CameraResultData> {
                    override fun onResult(next: CameraResultData) {
                        continuation.resume(next)
                    }
                })
                setPathCallback(object : Callback2<String?> {
                    override fun onResult(next: String?) {
                        continuation.resume(null)
                    }
                })
            }.start()
        }
    }

    /**
     * Same resume contract as launchVideoPicker, but uses camera() and startCamera() with no
     * count, time or size limits set.
     */
    private suspend fun launchPhotoPicker(context: Context): CameraResultData? {
        return suspendCoroutine { continuation ->
            AlbumFactory.createContextPicker(context).camera().apply {
                setEnabled(true)
                setFilterCallback(object : Callback2<CameraResultData> {
                    override fun onResult(cameraResultData: CameraResultData) {
                        continuation.resume(cameraResultData)
                    }
                })
                setPathCallback(object : Callback2<String?> {
                    override fun onResult(cameraResultData: String?) {
                        continuation.resume(null)
                    }
                })
            }.startCamera()
        }
    }

    /**
     * Target of params.toObject; only its type field is read.
     */
    data class CameraParam(
        var type: String?
    ):IGsonBean

    /**
     * Serialized through ofBean: fileUri holds the picker URI as a string, and type repeats the
     * requested type.
     */
    class CameraResult() : IGsonBean {
        var fileUri: String? = null
        var type: String? = null
    }

    companion object
}
